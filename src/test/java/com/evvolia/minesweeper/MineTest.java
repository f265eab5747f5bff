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

// Mine as Robolectric starts it, sent messages as the native side sends them; codes are MESSAGE ordinals.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MineTest.Native.class)
public class MineTest {
	static String calls;

	// What reaches the native side.
	@Implements(com.evvolia.utils.JNIManager.class)
	public static class Native {
		@Implementation protected static void refresh_plusBtn() { calls += "refresh;"; }
		@Implementation protected static void receiveData(int what) { calls += what + ";"; }
		@Implementation protected static void receiveDataString(int what, String data) { calls += what + " " + data + ";"; }
		@Implementation protected static void onActivityResult(int request, int result, Intent data) { calls += "result " + request + ";"; }
	}

	ActivityController<Mine> controller;
	Mine mine;

	@Before
	public void start() {
		calls = "";
		controller = Robolectric.buildActivity(Mine.class).setup();
		mine = controller.get();
		ShadowLog.clear();
	}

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

	// What reached the native side, the game's log lines and the activities started, newest first.
	String trace() {
		String trace = calls;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.matches("Games|Ads|Analytics|Mine") && !item.msg.startsWith("handle")) trace += item.msg + ";";
		}
		for (Intent intent; (intent = shadowOf(mine).getNextStartedActivity()) != null; ) {
			trace += (intent.getData() == null ? intent.getAction() : intent.getDataString()) + " ";
		}
		return trace;
	}

	void result(String extra, java.io.Serializable value) {
		shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivity(), -1, new Intent().putExtra(extra, value));
	}

	void setCountry(String iso) {
		shadowOf(mine.getSystemService(android.telephony.TelephonyManager.class)).setNetworkCountryIso(iso);
	}

	@Test
	public void startAndLifecycle() {
		ViewGroup content = mine.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof org.cocos2dx.lib.Cocos2dxGLSurfaceView);
		assertEquals(128, mine.getWindow().getAttributes().flags & 128); // FLAG_KEEP_SCREEN_ON
		controller.pause();
		shadowOf(mine).callOnActivityResult(7, 0, null);
		assertEquals(0, mine.getWindow().getAttributes().flags & 128);
		assertEquals("refresh;4;result 7;", calls);
	}

	@Test
	public void nationalCodeVersionNameAnalyticsAndTest() {
		send(MY_NATIONAL_CODE);
		setCountry("kr");
		send(MY_NATIONAL_CODE);
		send(VERSION_NAME);
		send(ANALYTICS_BTN_EVENT, "menu", "tap", "start");
		send(ANALYTICS_SCREEN, "Title");
		send(TEST, "hi");
		assertEquals("refresh;64 kr;68 1.1.0;UA-00000000-0 null {action=tap, category=menu, label=start};UA-00000000-0 Title {};hi;", trace());
	}

	@Test
	public void playGamesWhileSignedIn() {
		send(GPLUS_SIGNOUT);
		send(SHOW_ACHIEVEMENT);
		send(ACHI_STAGE_1);
		send(GPLUS_SIGNIN);
		send(SHOW_LEADERBOARDS);
		send(SHOW_QUEST);
		send(ACHI_STAGE_1);
		send(ACHI_MULTI_10000, 7);
		send(LEADER_TIME_MASTER, 95);
		send(EVENT_MULTI_WIN);
		controller.pause().stop();
		send(SHOW_ACHIEVEMENT);
		assertEquals("refresh;4;signOut;unlock CgkIEAIQAQ;increment CgkIEAIQEA 7;submitScore CgkIEAIQEQ 95;"
				+ "event CgkIEAIQEg 1;games.QUESTS games.LEADERBOARDS ", trace());
	}

	@Test
	public void matchWaitsThenMessagesGoBothWays() {
		send(MULTIPLAY);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		send(GAMESTART);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		mine._googlePlay.onPeersConnected(null, List.of("p2"));
		mine._googlePlay.onRoomConnected(0, new Room("r1", new Participant("p2", "Bob")));
		send(STATUS, 3, 40);
		send(GIVEUP);
		mine._googlePlay.onRealTimeMessageReceived(new RealTimeMessage("6:5,9".getBytes()));
		mine._googlePlay.onRealTimeMessageReceived(new RealTimeMessage("3:".getBytes()));
		mine._googlePlay.onPeerLeft(null, null);
		send(LEFTGAME);
		send(REMATCH);
		assertEquals("refresh;22 Bob;6 5,9;3;21;create Bundle[{autoMatch=Bundle[{max=1, min=1}]}];send p2 23:;send p2 6:3,40;"
				+ "send p2 2:;leave r1;", trace());
	}

	@Test
	public void invitationsAreSentReceivedAndAccepted() {
		mine._googlePlay.onInvitationReceived(new Invitation("i1", new Participant("p2", "Bob")));
		send(ACCEPT_INVITE);
		send(SHOW_INVITE);
		result("players", new ArrayList<>(List.of("p3")));
		send(SHOW_INVITE_INBOX);
		result(Multiplayer.EXTRA_INVITATION, new Invitation("i2", null));
		assertEquals("refresh;16 Bob;result 5002;result 5003;join Bundle[{accept=i1}];create Bundle[{invite=[p3]}];"
				+ "join Bundle[{accept=i2}];", trace());
	}

	@Test
	public void savedGameRoundTrip() {
		send(SAVE_SAVEDGAME, "stage=4");
		send(LOAD_SAVEDGAME);
		send(SHOW_SAVEDGAME);
		result("snapshot", "minesweeper");
		assertEquals("refresh;67 stage=4;67 stage=4;result 5004;commit stage=4;", trace());
	}

	@Test
	public void adsShowOneAtATime() {
		ViewGroup content = mine.findViewById(android.R.id.content);
		String shown = "";
		for (MESSAGE ad : new MESSAGE[] { SHOW_ADMOB_BANNER, SHOW_MIDDLE_BANNER, SHOW_ADMOB_BANNER, HIDE_ADMOB_BANNER, SHOW_MIDDLE_BANNER,
				HIDE_MIDDLE_BANNER, SHOW_INTERSTIAL }) {
			send(ad);
			shown += content.getChildAt(1).getVisibility() + "," + content.getChildAt(2).getVisibility() + " ";
		}
		assertEquals("0,8 8,0 0,8 8,8 8,0 8,8 8,8 ", shown);
		assertEquals("refresh;show ca-app-pub-0000000000000000/0000000003;request ca-app-pub-0000000000000000/0000000003;", trace());
	}

	@Test
	public void storePagesFacebookAndShare() {
		for (int store = MOREGAMES_GAME_GOOGLE.ordinal(); store <= MOREGAMES_MORE_UPLUS.ordinal(); store += 2) {
			send(MESSAGE.values()[store]);
			send(MESSAGE.values()[store], "a");
			send(MESSAGE.values()[store + 1]);
		}
		send(FACEBOOK_PAGE);
		send(SHARE);
		Intent share = shadowOf(mine).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Minesweeper King https://play.google.com/store/apps/details?id=com.evvolia.minesweeper", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("refresh;fb://facewebmodal/f?href=https://www.facebook.com/evvolia ozstore://SEARCH/KEYWORD=evvolia ozstore://STORE/PID=a "
				+ "cstore://search/KEYWORD/evvolia cstore://detail/PRODUCT_ID/a appstore://store?action=search&query=evvolia "
				+ "appstore://store?action=view&packageName=a tstore://SEARCH/evvolia tstore://PRODUCT_VIEW/a/0 "
				+ "market://search?q=pub:evvolia market://details?id=a ", trace());
	}

	@Test
	public void koreanStartAsksBothConsentsUntilAgreed() {
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		setCountry("kr");
		Robolectric.buildActivity(Mine.class).setup();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) ((AlertDialog) dialog).getButton(-1).performClick();
		ShadowLooper.idleMainLooper();
		Robolectric.buildActivity(Mine.class).setup();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
