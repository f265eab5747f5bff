/*
 * Robolectric tests that drive Mine through its message handler, as the native game would, with
 * JNIManager's natives shadowed to append each call to a shared string. Each test builds a fresh
 * activity, sends MESSAGEs carrying int and string values, then compares one trace string of
 * native calls, tagged log lines and started activities. Play-games callbacks are invoked directly
 * on the activity's GooglePlayService to play the part of the remote player.
 */
package com.evvolia.minesweeper;

import static com.evvolia.minesweeper.Mine.MESSAGE.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.ViewGroup;

import com.evvolia.minesweeper.Mine.MESSAGE;
import com.google.android.gms.games.Games.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MineTest.Native.class)
public class MineTest {
	/**
	 * Static because the shadow methods are static; start resets it before each test.
	 */
	static String calls = "";

	// The native side; codes are MESSAGE ordinals.
	@Implements(com.evvolia.utils.JNIManager.class)
	public static class Native {
		@Implementation protected static void refresh_plusBtn() { calls += "refresh;"; }
		@Implementation protected static void receiveData(int what) { calls += what + ";"; }
		@Implementation protected static void receiveDataString(int what, String data) { calls += what + " " + data + ";"; }
		/**
		 * Only the request code is recorded.
		 */
		@Implementation protected static void onActivityResult(int request, int result, Intent data) { calls += "result " + request + ";"; }
	}

	ActivityController<Mine> controller;
	Mine mine;
	com.evvolia.utils.GooglePlayService play;

	@Before
	public void start() {
		// setup runs create, start and resume, so the Play games client is already connected when
		// a test begins.
		controller = Robolectric.buildActivity(Mine.class).setup();
		mine = controller.get();
		play = mine._googlePlay;
		// Clearing after setup drops start-up logs and calls, so a trace holds only the test's
		// own.
		ShadowLog.clear();
		calls = "";
	}

	/**
	 * Packs values into the message bundle by type: Integers become int0, int1 and so on, and
	 * anything else is cast to String as str0, str1 and so on, so send(STATUS, 3, 40) sets int0=3
	 * and int1=40. Idling the main looper makes the handler run before send returns.
	 */
	static void send(MESSAGE what, Object... values) {
		android.os.Message msg = Mine.sendHandler.obtainMessage(what.ordinal());
		int ints = 0, strings = 0;
		for (Object value : values) {
			if (value instanceof Integer) msg.getData().putInt("int" + ints++, (Integer) value);
			else msg.getData().putString("str" + strings++, (String) value);
		}
		msg.sendToTarget();
		ShadowLooper.idleMainLooper();
	}

	// Native calls, then log lines, then activities started, newest first.
	String trace() {
		String trace = calls;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Only these four tags count, and messages starting with "handle" are dropped.
			if (item.tag.matches("Games|Ads|Analytics|Mine") && !item.msg.startsWith("handle")) trace += item.msg + ";";
		}
		// getNextStartedActivity removes each intent it returns, so the loop also empties the
		// queue; an intent with data shows its URI, otherwise its action.
		for (Intent intent; (intent = shadowOf(mine).getNextStartedActivity()) != null; ) {
			trace += (intent.getData() == null ? intent.getAction() : intent.getDataString()) + " ";
		}
		return trace;
	}

	void result(int requestCode, String extra, java.io.Serializable value) {
		// -1 is Activity.RESULT_OK, the only result GooglePlayService acts on.
		shadowOf(mine).callOnActivityResult(requestCode, -1, new Intent().putExtra(extra, value));
	}

	void setKoreanNetwork() {
		// The activity's country comes from this network ISO code; "kr" makes it Korean.
		shadowOf(mine.getSystemService(android.telephony.TelephonyManager.class)).setNetworkCountryIso("kr");
	}

	@Test
	public void startLifecycleAndMessages() {
		assertTrue(((ViewGroup) mine.findViewById(android.R.id.content)).getChildAt(0) instanceof org.cocos2dx.lib.Cocos2dxGLSurfaceView);
		assertEquals(128, mine.getWindow().getAttributes().flags & 128); // FLAG_KEEP_SCREEN_ON
		// Before the country is set this adds nothing to the trace; the second call reports "64
		// kr".
		send(MY_NATIONAL_CODE);
		setKoreanNetwork();
		send(MY_NATIONAL_CODE);
		send(VERSION_NAME);
		send(ANALYTICS_BTN_EVENT, "menu", "tap", "start");
		send(ANALYTICS_SCREEN, "Title");
		send(TEST, "hi");
		// While stopped the client is disconnected, so SHOW_QUEST opens no screen.
		controller.pause().stop();
		send(SHOW_QUEST);
		shadowOf(mine).callOnActivityResult(7, 0, null);
		assertEquals(0, mine.getWindow().getAttributes().flags & 128);
		controller.start().resume();
		// The event hit lists its fields sorted by key with a null screen name; the screen hit has
		// name Title and no fields.
		assertEquals("64 kr;68 1.1.0;4;result 7;refresh;UA-00000000-0 null {action=tap, category=menu, label=start};"
				+ "UA-00000000-0 Title {};hi;", trace());
	}

	@Test
	public void playGamesWhileSignedIn() {
		// Signing out first makes SHOW_ACHIEVEMENT do nothing; after signing in, each Play-games
		// message shows in the trace.
		send(GPLUS_SIGNOUT);
		send(SHOW_ACHIEVEMENT);
		send(GPLUS_SIGNIN);
		send(SHOW_LEADERBOARDS);
		send(SHOW_QUEST);
		send(ACHI_STAGE_1);
		send(ACHI_MULTI_10000, 7);
		send(LEADER_TIME_MASTER, 95);
		send(EVENT_MULTI_WIN);
		send(SAVE_SAVEDGAME, "s4");
		// LOAD_SAVEDGAME and the 5004 result both read the snapshot just saved, so "67 s4" reaches
		// native twice.
		send(LOAD_SAVEDGAME);
		send(SHOW_SAVEDGAME);
		result(5004, "snapshot", "minesweeper");
		assertEquals("67 s4;67 s4;result 5004;signOut;unlock CgkIAQ;increment CgkIEA 7;submitScore CgkIEQ 95;event CgkIEg 1;"
				+ "commit s4;games.SAVED_GAMES games.QUESTS games.LEADERBOARDS ", trace());
	}

	@Test
	public void matchesAndInvitations() {
		// MULTIPLAY auto-matches and shows the wait dialog; GAMESTART dismisses it.
		send(MULTIPLAY);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		send(GAMESTART);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Peer p connects, then a room where p is named Bob, which reports "22 Bob" and sends
		// "23:" with an empty national code.
		play.onPeersConnected(null, List.of("p"));
		play.onRoomConnected(0, new Room("r", Map.of("p", new Participant("Bob"))));
		send(STATUS, 3, 40);
		send(GIVEUP);
		// "6:5,9" reaches native as 6 with "5,9"; "3:" has empty text, so only 3 is passed.
		play.onRealTimeMessageReceived(new RealTimeMessage("6:5,9".getBytes()));
		play.onRealTimeMessageReceived(new RealTimeMessage("3:".getBytes()));
		play.onPeerLeft(null, null);
		// Leaves room r; the REMATCH after it sends nothing because the room was cleared.
		send(LEFTGAME);
		send(REMATCH);
		play.onInvitationReceived(new Invitation("i1", new Participant("Ann")));
		send(ACCEPT_INVITE);
		send(SHOW_INVITE);
		send(SHOW_INVITE_INBOX);
		// The picker result creates a room inviting q, and the inbox result joins invitation i2.
		result(5002, "players", new ArrayList<>(List.of("q")));
		result(5003, "invitation", "i2");
		assertEquals("22 Bob;6 5,9;3;21;16 Ann;result 5002;result 5003;create Bundle[{autoMatch=Bundle[{max=1, min=1}]}];send p 23:;"
				+ "send p 6:3,40;send p 2:;leave r;join Bundle[{accept=i1}];create Bundle[{invite=[q]}];join Bundle[{accept=i2}];"
				+ "games.INVITATION_INBOX games.SELECT_OPPONENTS ", trace());
	}

	@Test
	public void adsStorePagesFacebookAndShare() {
		ViewGroup content = mine.findViewById(android.R.id.content);
		String shown = "";
		// Records the visibility of content children 1 and 2, the banner and the middle ad (0
		// VISIBLE, 8 GONE); showing one hides the other.
		for (MESSAGE ad : new MESSAGE[] { SHOW_ADMOB_BANNER, SHOW_MIDDLE_BANNER, SHOW_ADMOB_BANNER, HIDE_ADMOB_BANNER, SHOW_MIDDLE_BANNER,
				HIDE_MIDDLE_BANNER, SHOW_INTERSTIAL }) {
			send(ad);
			shown += content.getChildAt(1).getVisibility() + "," + content.getChildAt(2).getVisibility() + " ";
		}
		assertEquals("0,8 8,0 0,8 8,8 8,0 8,8 8,8 ", shown);
		// Stores come as product and search pairs; each product message goes without and with an
		// id, and only the one with id "a" opens a page.
		for (int store = MOREGAMES_GAME_GOOGLE.ordinal(); store <= MOREGAMES_MORE_UPLUS.ordinal(); store += 2) {
			send(MESSAGE.values()[store]);
			send(MESSAGE.values()[store], "a");
			send(MESSAGE.values()[store + 1]);
		}
		send(FACEBOOK_PAGE);
		send(SHARE);
		// Taking the chooser here keeps it out of the trace; the shared text is in its wrapped
		// EXTRA_INTENT.
		Intent share = shadowOf(mine).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Minesweeper King https://play.google.com/store/apps/details?id=com.evvolia.minesweeper", share.getStringExtra(Intent.EXTRA_TEXT));
		// Start-up ad requests were cleared, so the interstitial's show and the reload it triggers
		// are the only ad lines.
		assertEquals("show ca-app-pub-0000000000000000/0000000003;request ca-app-pub-0000000000000000/0000000003;"
				+ "fb://facewebmodal/f?href=https://www.facebook.com/evvolia ozstore://SEARCH/evvolia ozstore://PRODUCT/a "
				+ "cstore://SEARCH/evvolia cstore://PRODUCT/a appstore://SEARCH/evvolia appstore://PRODUCT/a tstore://SEARCH/evvolia "
				+ "tstore://PRODUCT/a market://search?q=pub:evvolia market://details?id=a ", trace());
	}

	@Test
	public void koreanStartAsksBothConsentsUntilAgreed() {
		// Outside Korea, no consent dialog is shown at start.
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		setKoreanNetwork();
		Robolectric.buildActivity(Mine.class).setup();
		// -1 is the positive button; clicking it stores agreement for each dialog.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) ((AlertDialog) dialog).getButton(-1).performClick();
		ShadowLooper.idleMainLooper();
		Robolectric.buildActivity(Mine.class).setup();
		// Still two from the Korean start, so once both are agreed the next start shows none.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
