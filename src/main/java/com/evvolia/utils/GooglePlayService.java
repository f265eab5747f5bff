/*
 * Bridges the game to Play games. It signs in through a client tied to the activity, opens the
 * services' screens for a result, and reports achievements, scores, events and saved games. It
 * also runs real-time matches against one opponent. Results from those screens come back through
 * onActivityResult, which creates or joins a room or loads a snapshot. Room callbacks record the
 * room, the opponent and a pending invitation, and pass events to the native side through
 * JNIManager with a MESSAGE ordinal as the code.
 */
package com.evvolia.utils;

import static com.evvolia.minesweeper.Mine.MESSAGE.*;

import android.app.*;
import android.content.Intent;

import com.evvolia.minesweeper.*;
import com.evvolia.minesweeper.Mine.MESSAGE;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Games.*;

import java.util.List;

// Play games, reached only while signed in; on... are its callbacks. Match messages are "ordinal:text".
public class GooglePlayService {
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on the last three, so
	 * screens opened with RC_UNUSED return nothing it handles.
	 */
	private static final int RC_UNUSED = 5001, RC_SELECT_PLAYERS = 5002, RC_INVITATION_INBOX = 5003, RC_SAVED_GAMES = 5004;

	private final Activity _activity;
	private final GoogleApiClient _client;
	/**
	 * Set when the room connects and cleared by leftGame; send and leftGame do nothing while it is
	 * null.
	 */
	private Room _room;
	/**
	 * Must be set by onPeersConnected before onRoomConnected or send use it.
	 */
	private String _opponentId;
	/**
	 * Latest invitation received, held until acceptInvite uses and clears it; a newer invitation
	 * replaces it.
	 */
	private Invitation _invitation;
	/**
	 * Shown while a room is being created and kept until DismissWaitDialog.
	 */
	private ProgressDialog _waitDialog;

	public GooglePlayService(Activity activity) {
		_activity = activity;
		_client = new GoogleApiClient(activity);
	}

	/**
	 * Connecting on each start signs the player back in; onStop disconnects, so calls made while
	 * stopped are skipped.
	 */
	public void onStart(Activity activity) { _client.connect(); }
	public void onStop() { _client.disconnect(); }
	public void signIn() { _client.connect(); }

	/**
	 * Does nothing when the client is not connected.
	 */
	public void signOut() {
		if (_client.isConnected()) {
			Games.signOut();
			_client.disconnect();
		}
	}

	/**
	 * Every screen is skipped silently when not connected; its result comes back through the
	 * activity's onActivityResult under requestCode.
	 */
	private void showScreen(Intent screen, int requestCode) {
		if (_client.isConnected()) _activity.startActivityForResult(screen, requestCode);
	}

	public void showAchievement() { showScreen(Achievements.getAchievementsIntent(), RC_UNUSED); }
	public void showLeaderboards() { showScreen(Leaderboards.getAllLeaderboardsIntent(), RC_UNUSED); }
	public void showQuest() { showScreen(Quests.getQuestsIntent(Quests.SELECT_ALL_QUESTS), RC_UNUSED); }
	public void showSavedGamesUI() { showScreen(Snapshots.getSelectSnapshotIntent(), RC_SAVED_GAMES); }
	/**
	 * The picker asks for exactly one opponent (min and max both 1).
	 */
	public void showInvite() { showScreen(RealTimeMultiplayer.getSelectOpponentsIntent(1, 1), RC_SELECT_PLAYERS); }
	public void showInviteInbox() { showScreen(Invitations.getInvitationInboxIntent(), RC_INVITATION_INBOX); }

	/**
	 * Looks up a string resource named by the constant's lower-case name, so ACHI_STAGE_1 reads
	 * R.string.achi_stage_1, whose text is the Play games id. Locale.ROOT keeps the lower-casing
	 * independent of the device language. A constant with no such resource gives id 0, and
	 * getString then throws.
	 */
	private String playGamesId(MESSAGE target) {
		return _activity.getString(_activity.getResources().getIdentifier(target.name().toLowerCase(java.util.Locale.ROOT),
				"string", _activity.getPackageName()));
	}

	public void sendAchievement(MESSAGE target) {
		if (_client.isConnected()) Achievements.unlock(playGamesId(target));
	}

	public void sendAchievementStep(MESSAGE target, int steps) {
		if (_client.isConnected()) Achievements.increment(playGamesId(target), steps);
	}

	/**
	 * Every score goes to the one leaderboard whose id is stored under LEADER_TIME_MASTER.
	 */
	public void sendLeaderboards(int score) {
		if (_client.isConnected()) Leaderboards.submitScore(playGamesId(LEADER_TIME_MASTER), score);
	}

	public void submitEvent(String eventId, int count) {
		if (_client.isConnected()) Events.increment(eventId, count);
	}

	/**
	 * Shows the wait dialog only after requesting the room; when not connected, neither happens.
	 */
	private void createRoom(RoomConfig.Builder config) {
		if (_client.isConnected()) {
			RealTimeMultiplayer.create(config.build());
			_waitDialog = ProgressDialog.show(_activity, null, _activity.getString(R.string.wait_opponent));
		}
	}

	private void joinRoom(String invitationId) {
		if (_client.isConnected()) RealTimeMultiplayer.join(RoomConfig.builder().setInvitationIdToAccept(invitationId).build());
	}

	public void startQuickGame() {
		// Auto-matches against one other player (min 1, max 1) with no exclusive bit mask.
		createRoom(RoomConfig.builder().setAutoMatchCriteria(RoomConfig.createAutoMatchCriteria(1, 1, 0)));
	}

	/**
	 * The invitation is cleared after joining, so a repeated accept does nothing.
	 */
	public void acceptInvite() {
		if (_invitation != null) {
			joinRoom(_invitation.getInvitationId());
			_invitation = null;
		}
	}

	public void DismissWaitDialog() {
		if (_waitDialog != null) _waitDialog.dismiss();
	}

	public void onInvitationReceived(Invitation invitation) {
		_invitation = invitation;
		JNIManager.receiveDataString(RECEIVED_INVITE.ordinal(), invitation.getInviter().getDisplayName());
	}

	public void onPeersConnected(Room room, List<String> participantIds) {
		// Keeps index 0, since a match has a single opponent; an empty list throws.
		_opponentId = participantIds.get(0);
	}

	/**
	 * After naming the opponent, it sends our national code so the other side learns it.
	 */
	public void onRoomConnected(int statusCode, Room room) {
		_room = room;
		JNIManager.receiveDataString(ENEMY_NAME.ordinal(), room.getParticipant(_opponentId).getDisplayName());
		send(ENEMY_NATIONAL, Mine.getNationalCode());
	}

	public void onPeerLeft(Room room, List<String> participantIds) {
		JNIManager.receiveData(ENEMY_LEFT.ordinal());
	}

	public void onRealTimeMessageReceived(RealTimeMessage message) {
		// Splits only at the first colon, so the text may contain colons: "6:5,9" gives code 6
		// with text "5,9", while "3:" has empty text and is passed as code 3 alone. A message with
		// no colon has no parts[1] and throws.
		String[] parts = new String(message.getMessageData()).split(":", 2);
		int what = Integer.parseInt(parts[0]);
		if (parts[1].isEmpty()) JNIManager.receiveData(what);
		else JNIManager.receiveDataString(what, parts[1]);
	}

	/**
	 * Sends "ordinal:text" reliably to the one opponent; nothing is sent before the room connects.
	 */
	private void send(MESSAGE what, String text) {
		if (_room != null && _client.isConnected()) {
			RealTimeMultiplayer.sendReliableMessage((what.ordinal() + ":" + text).getBytes(), _room.getRoomId(), _opponentId);
		}
	}

	public void giveup() { send(GIVEUP, ""); }
	public void sendRematch() { send(REMATCH, ""); }
	public void sendGameclear() { send(GAMECLEAR, ""); }
	public void sendGameover() { send(GAMEOVER, ""); }
	public void sendReadyForStart() { send(READY_FOR_START, ""); }
	/**
	 * The two ints are joined by a comma: 3 and 40 give "3,40".
	 */
	public void sendStatus(int int0, int int1) { send(STATUS, int0 + "," + int1); }

	/**
	 * _room is cleared even when not connected, so later sends stop either way.
	 */
	public void leftGame() {
		if (_room != null && _client.isConnected()) RealTimeMultiplayer.leave(_room.getRoomId());
		_room = null;
	}

	/**
	 * Writes under the fixed name "minesweeper", creating the snapshot if it is absent.
	 */
	public void saveSnapshot(String data) {
		if (_client.isConnected()) {
			Snapshot snapshot = Snapshots.open("minesweeper", true);
			snapshot.writeBytes(data.getBytes());
			Snapshots.commitAndClose(snapshot);
		}
	}

	public void loadFromSnapshot() { loadSnapshot("minesweeper"); }

	/**
	 * Opens without creating it; with no connection or no snapshot, nothing reaches the native
	 * side.
	 */
	private void loadSnapshot(String name) {
		Snapshot snapshot = _client.isConnected() ? Snapshots.open(name, false) : null;
		if (snapshot != null) JNIManager.receiveDataString(LOAD_SAVEDGAME.ordinal(), new String(snapshot.readFully()));
	}

	/**
	 * Cancelled or failed screens (any result other than RESULT_OK) are ignored; for saved games,
	 * the metadata extra is read as the snapshot name.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) return;
		if (requestCode == RC_SELECT_PLAYERS) {
			createRoom(RoomConfig.builder().addPlayersToInvite(data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS)));
		} else if (requestCode == RC_INVITATION_INBOX) {
			joinRoom(data.getStringExtra(Invitations.EXTRA_INVITATION));
		} else if (requestCode == RC_SAVED_GAMES) {
			loadSnapshot(data.getStringExtra(Snapshots.EXTRA_SNAPSHOT_METADATA));
		}
	}
}
