// Stand-in: Play games services. Calls are logged, screens are Intents, saved games stay in memory.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Games {
	public static final String EXTRA_PLAYER_IDS = "players";

	static void log(String call) { android.util.Log.i("Games", call); }
	static Intent screen(String name) { return new Intent("games." + name); }

	public static void signOut() { log("signOut"); }

	// Play services' client: connect() signs in at once.
	public static class GoogleApiClient {
		private boolean connected;
		public GoogleApiClient(android.content.Context context) {}
		public void connect() { connected = true; }
		public void disconnect() { connected = false; }
		public boolean isConnected() { return connected; }
	}

	public static class Achievements {
		public static void unlock(String id) { log("unlock " + id); }
		public static void increment(String id, int steps) { log("increment " + id + " " + steps); }
		public static Intent getAchievementsIntent() { return screen("ACHIEVEMENTS"); }
	}

	public static class Leaderboards {
		public static void submitScore(String id, long score) { log("submitScore " + id + " " + score); }
		public static Intent getAllLeaderboardsIntent() { return screen("LEADERBOARDS"); }
	}

	public static class Events {
		public static void increment(String id, int count) { log("event " + id + " " + count); }
	}

	public static class Quests {
		public static final int SELECT_ALL_QUESTS = 0;
		/**
		 * The selector is ignored here; the library filters quests by it.
		 */
		public static Intent getQuestsIntent(int selector) { return screen("QUESTS"); }
	}

	public static class Snapshots {
		public static final String EXTRA_SNAPSHOT_METADATA = "snapshot";
		static final HashMap<String, Snapshot> saved = new HashMap<>();

		public static Intent getSelectSnapshotIntent() { return screen("SAVED_GAMES"); }

		/**
		 * Opens synchronously from memory; the library opens asynchronously through a pending
		 * result.
		 */
		public static Snapshot open(String name, boolean createIfNotFound) {
			if (createIfNotFound) saved.putIfAbsent(name, new Snapshot());
			return saved.get(name);
		}

		/**
		 * Only logs; the library uploads the contents.
		 */
		public static void commitAndClose(Snapshot snapshot) { log("commit " + new String(snapshot.data)); }
	}

	public static class Snapshot {
		byte[] data;
		public void writeBytes(byte[] data) { this.data = data; }
		public byte[] readFully() { return data; }
	}

	public static class Invitations {
		public static final String EXTRA_INVITATION = "invitation";
		public static Intent getInvitationInboxIntent() { return screen("INVITATION_INBOX"); }
	}

	public static class RealTimeMultiplayer {
		/**
		 * min and max are ignored here; the library's picker enforces them.
		 */
		public static Intent getSelectOpponentsIntent(int min, int max) { return screen("SELECT_OPPONENTS"); }
		public static void create(RoomConfig config) { log("create " + config.fields); }
		public static void join(RoomConfig config) { log("join " + config.fields); }
		public static void leave(String roomId) { log("leave " + roomId); }
		/**
		 * Only logs; the library delivers the bytes to the peer.
		 */
		public static void sendReliableMessage(byte[] data, String roomId, String to) { log("send " + to + " " + new String(data)); }
	}

	public static class RoomConfig {
		final Bundle fields = new Bundle();
		public static Builder builder() { return new Builder(); }

		/**
		 * exclusiveBitMask is not stored, unlike the library's criteria bundle.
		 */
		public static Bundle createAutoMatchCriteria(int minPlayers, int maxPlayers, long exclusiveBitMask) {
			Bundle criteria = new Bundle();
			criteria.putInt("min", minPlayers);
			criteria.putInt("max", maxPlayers);
			return criteria;
		}

		public static class Builder extends RoomConfig {
			public Builder setAutoMatchCriteria(Bundle criteria) { fields.putBundle("autoMatch", criteria); return this; }
			public Builder addPlayersToInvite(ArrayList<String> ids) { fields.putStringArrayList("invite", ids); return this; }
			public Builder setInvitationIdToAccept(String id) { fields.putString("accept", id); return this; }
			public RoomConfig build() { return this; }
		}
	}

	public static class Participant {
		private final String displayName;
		public Participant(String displayName) { this.displayName = displayName; }
		public String getDisplayName() { return displayName; }
	}

	public static class Room {
		private final String roomId;
		private final Map<String, Participant> participants;
		public Room(String roomId, Map<String, Participant> participants) { this.roomId = roomId; this.participants = participants; }
		public String getRoomId() { return roomId; }
		public Participant getParticipant(String participantId) { return participants.get(participantId); }
	}

	public static class Invitation {
		private final String invitationId;
		private final Participant inviter;
		public Invitation(String invitationId, Participant inviter) { this.invitationId = invitationId; this.inviter = inviter; }
		public String getInvitationId() { return invitationId; }
		public Participant getInviter() { return inviter; }
	}

	public static class RealTimeMessage {
		private final byte[] data;
		public RealTimeMessage(byte[] data) { this.data = data; }
		public byte[] getMessageData() { return data; }
	}
}
