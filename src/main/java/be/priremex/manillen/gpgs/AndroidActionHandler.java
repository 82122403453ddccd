/*
 * Connects the game's screens to Google Play Games and Google Play billing on Android. Public
 * methods are called from libGDX's thread. Most of them move their service call onto Android's
 * main thread through runOnUiThread, and runSignedIn also drops the call when no player is signed
 * in. Results come back through the volatile listener. RoomListener tracks the current room,
 * queues incoming messages by type, and tears the room down when it is lost. A multiplayer session
 * goes: newRoomConfig leaves any old room, then create or join, then onRoomEntered, then
 * onRoomConnected, and ends with leaveRoom.
 */
package be.priremex.manillen.gpgs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import be.priremex.manillen.gpgs.handler.BaseActionHandler;
import be.priremex.manillen.gpgs.handler.callbacks.IRetrievePlayerScoreCallback;
import be.priremex.manillen.gpgs.listener.ActionListenerDecorator;
import be.priremex.manillen.gpgs.listener.BaseActionListener;
import be.priremex.manillen.gpgs.listener.IActionListener;
import be.priremex.manillen.gpgs.listener.messages.Message;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.GameHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Carries out the players' actions on Android through Google Play Games and Google Play billing.
 * The screens call it on libGDX's thread; the services are called, and answer, on Android's main
 * thread, and every callback reaches the screen on libGDX's thread through an
 * ActionListenerDecorator.
 */
public class AndroidActionHandler extends BaseActionHandler implements GameHelper.GameHelperListener,
		IOnActivityResultListener, BillingClient.PurchasesUpdatedListener {

	private static String TAG = AndroidActionHandler.class.toString();

	public static final String LEADERBOARD_SINGLEPLAYER_ID = "YOUR_SINGLEPLAYER_LEADERBOARD_ID";
	public static final String LEADERBOARD_MULTIPLAYER_ID = "YOUR_MULTIPLAYER_LEADERBOARD_ID";
	/**
	 * The same product ID launches the billing flow and is later checked with isPurchased, so
	 * ownership is only detected if both use this value.
	 */
	public static final String MULTIPLAYER_PRODUCT_ID = "multiplayer";

	private static final String USER_NOT_LOGGED_IN = "Please log in to play against other players.";

	/**
	 * Results returned with this code match no branch of onActivityResult, so closing the
	 * leaderboard or achievements screen is ignored.
	 */
	private static final int RC_UNUSED = 5001;
	private static final int RC_SELECT_PLAYERS = 10000;
	private static final int RC_INVITATION_INBOX = 10001;
	/**
	 * Only results with this code are passed on to the billing client; other request codes never
	 * reach it.
	 */
	private static final int RC_PURCHASE = 10002;

	/**
	 * Takes the callbacks while no screen listens.
	 */
	private static final IActionListener NO_LISTENER = new BaseActionListener() {
	};

	private final Activity activity;
	private final GameHelper gameHelper;
	private final BillingClient billingClient;
	/**
	 * One object serves as the update, status and message listener of every RoomConfig, and is
	 * also given to leave, so all room events reach it.
	 */
	private final RoomListener roomListener = new RoomListener();

	/**
	 * Volatile because it is swapped on libGDX's thread and read by callbacks on Android's main
	 * thread.
	 */
	private volatile IActionListener listener = NO_LISTENER;
	private volatile boolean ownsMultiplayerInAppPurchase;
	/**
	 * Set only when a room is entered successfully and cleared by leaveRoom. Room events are
	 * checked against it by identity, so events from an earlier room are ignored.
	 */
	private volatile Room room;
	/**
	 * One FIFO queue per message type, created lazily by queue(). leaveRoom empties all of them,
	 * so no message survives into the next room.
	 */
	private final ConcurrentHashMap<Integer, Queue<Message>> messages = new ConcurrentHashMap<>();
	/**
	 * Holds the participant IDs whose icon file has been written by onRoomConnected.
	 */
	private final Set<String> loadedIcons = ConcurrentHashMap.newKeySet();

	public AndroidActionHandler(Activity activity, GameHelper gameHelper) {
		this.activity = activity;
		this.gameHelper = gameHelper;
		// The connection is opened here and closed only in onDestroy, so the activity must call
		// onDestroy to release it.
		billingClient = new BillingClient(activity, this);
		billingClient.startConnection();
	}

	@Override
	public void setListener(IActionListener listener) {
		Gdx.app.log(TAG, "setListener(" + listener + ")");
		// The screen's listener is wrapped so that its callbacks are delivered through the
		// decorator rather than on the thread that fires them.
		this.listener = new ActionListenerDecorator(listener);
	}

	@Override
	public void clearListener() {
		Gdx.app.log(TAG, "clearListener");
		listener = NO_LISTENER;
	}

	@Override
	public void logIn() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameHelper.beginUserInitiatedSignIn();
			}
		});
	}

	@Override
	public void logOut() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The room is left before signOut because leaveRoom only calls the service's leave
				// while the player is still signed in.
				leaveRoom();
				gameHelper.signOut();
				listener.onLogout();
			}
		});
	}

	@Override
	public boolean isLoggedIn() {
		return gameHelper.isSignedIn();
	}

	@Override
	public void onSignInSucceeded() {
		Gdx.app.log(TAG, "onSignInSucceeded");
		// Ownership is refreshed at every sign-in from the billing client's own record.
		ownsMultiplayerInAppPurchase = billingClient.isPurchased(MULTIPLAYER_PRODUCT_ID);
		listener.onLogin();
	}

	@Override
	public void onSignInFailed() {
		Gdx.app.log(TAG, "onSignInFailed");
	}

	/**
	 * Called by the activity when it stops: a multiplayer game cannot go on without it.
	 */
	@Override
	public void onStop() {
		Gdx.app.log(TAG, "onStop");
		// Leaving the room also clears the message queues, so a game in progress cannot resume
		// after the activity stops.
		leaveRoom();
		listener.onStop();
	}

	public void onDestroy() {
		billingClient.endConnection();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RC_SELECT_PLAYERS) {
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> invitees = data.getStringArrayListExtra(RealTimeMultiplayer.EXTRA_PLAYER_IDS);
				// newRoomConfig first leaves any current room, so the new room replaces it. The
				// room only becomes current in onRoomEntered.
				Games.RealTimeMultiplayer.create(gameHelper.getApiClient(), newRoomConfig().addPlayersToInvite(invitees));
			} else {
				// Any result other than RESULT_OK, such as a cancelled picker, is reported as a
				// failed room creation.
				listener.onRoomCreationFailure();
			}
		} else if (requestCode == RC_INVITATION_INBOX) {
			// A cancelled invitation inbox produces no callback to the listener.
			if (resultCode == Activity.RESULT_OK) {
				String invitationId = data.getStringExtra(RealTimeMultiplayer.EXTRA_INVITATION);
				Games.RealTimeMultiplayer.join(gameHelper.getApiClient(), newRoomConfig().setInvitationIdToAccept(invitationId));
			}
		} else if (requestCode == RC_PURCHASE) {
			billingClient.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean ownsMultiplayerInAppPurchase() {
		return ownsMultiplayerInAppPurchase;
	}

	@Override
	public void buyMultiplayerInAppPurchase() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				billingClient.launchBillingFlow(activity, MULTIPLAYER_PRODUCT_ID, RC_PURCHASE);
			}
		});
	}

	@Override
	public void onPurchasesUpdated(String productId, boolean purchased) {
		Gdx.app.log(TAG, "onPurchasesUpdated(" + productId + ", " + purchased + ")");
		// Ownership is re-read from the billing client instead of taken from the purchased flag,
		// while the flag itself is what the listener receives.
		ownsMultiplayerInAppPurchase = billingClient.isPurchased(MULTIPLAYER_PRODUCT_ID);
		listener.onMultiplayerInAppPurchaseBought(purchased);
	}

	@Override
	public void submitScore(final long score, final boolean multiplayerLeaderboard) {
		runSignedIn(new Runnable() {
			@Override
			public void run() {
				// The singleplayer flag is the inverse of multiplayerLeaderboard. For example,
				// false picks LEADERBOARD_SINGLEPLAYER_ID.
				Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboardId(!multiplayerLeaderboard), score);
			}
		});
	}

	@Override
	public void retrievePlayerScore(final IRetrievePlayerScoreCallback callback, final boolean multiplayerLeaderboard) {
		// When signed out, the answer (false, 0) is given at once on the caller's thread without
		// touching the service.
		if (!isLoggedIn()) {
			callback.onRetrievePlayerScore(false, 0L);
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Long score;
				try {
					score = Games.Leaderboards.loadCurrentPlayerScore(gameHelper.getApiClient(), leaderboardId(!multiplayerLeaderboard));
				} catch (RuntimeException e) {
					Gdx.app.error(TAG, "retrievePlayerScore failed", e);
					callback.onRetrievePlayerScore(false, 0L);
					return;
				}
				// A missing score still counts as answered. It is reported as true with 0, so
				// callers can tell "signed in, no score yet" apart from a failure.
				callback.onRetrievePlayerScore(true, score == null ? 0L : score);
			}
		});
	}

	@Override
	public void showLeaderboard(final boolean singleplayer) {
		runSignedIn(new Runnable() {
			@Override
			public void run() {
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), leaderboardId(singleplayer)), RC_UNUSED);
			}
		});
	}

	@Override
	public void unlockAchievement(final Achievement achievement) {
		runSignedIn(new Runnable() {
			@Override
			public void run() {
				Games.Achievements.unlock(gameHelper.getApiClient(), achievement.id);
			}
		});
	}

	@Override
	public void incrementAchievement(final Achievement achievement) {
		runSignedIn(new Runnable() {
			@Override
			public void run() {
				Games.Achievements.increment(gameHelper.getApiClient(), achievement.id, 1);
			}
		});
	}

	@Override
	public void showAchievements() {
		runSignedIn(new Runnable() {
			@Override
			public void run() {
				activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), RC_UNUSED);
			}
		});
	}

	@Override
	public void showToast(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showUserNotLoggedInDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage(USER_NOT_LOGGED_IN).setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	@Override
	public void startQuickGame() {
		runSignedIn(new Runnable() {
			@Override
			public void run() {
				// Asks the service to auto-match exactly one other player, making a two-player
				// room.
				Games.RealTimeMultiplayer.create(gameHelper.getApiClient(), newRoomConfig().setAutoMatchPlayers(1));
			}
		});
	}

	@Override
	public void startGameAgainstFriend() {
		runSignedIn(new Runnable() {
			@Override
			public void run() {
				// The picker allows at least one and at most one opponent.
				activity.startActivityForResult(Games.RealTimeMultiplayer.getSelectOpponentsIntent(gameHelper.getApiClient(), 1, 1), RC_SELECT_PLAYERS);
			}
		});
	}

	@Override
	public void showInvitations() {
		// When signed out, the dialog is shown and runSignedIn then only logs. The inbox opens
		// only for a signed-in player.
		if (!isLoggedIn()) {
			showUserNotLoggedInDialog();
		}
		runSignedIn(new Runnable() {
			@Override
			public void run() {
				activity.startActivityForResult(Games.RealTimeMultiplayer.getInvitationInboxIntent(gameHelper.getApiClient()), RC_INVITATION_INBOX);
			}
		});
	}

	/**
	 * Sends the message, in order, to the other participant of the room.
	 */
	@Override
	public void broadcastMessage(Message message) {
		// The volatile field is read once, so a concurrent leaveRoom cannot null it between the
		// check and its use.
		Room currentRoom = room;
		if (currentRoom == null || !isLoggedIn()) {
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(message);
			out.close();
		} catch (IOException e) {
			Gdx.app.error(TAG, "broadcastMessage failed", e);
			return;
		}
		// Maps the signed-in player to their ID within this room, so the loop can skip the sender.
		String myParticipantId = currentRoom.getParticipantId(gameHelper.getApiClient().getCurrentPlayerId());
		for (String participantId : currentRoom.getParticipantIds()) {
			if (!participantId.equals(myParticipantId)) {
				// Each other participant gets the same serialized bytes by reliable delivery,
				// which keeps the messages in order.
				Games.RealTimeMultiplayer.sendReliableMessage(gameHelper.getApiClient(), bytes.toByteArray(), currentRoom.getRoomId(), participantId);
			}
		}
	}

	@Override
	public void leaveGame() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				leaveRoom();
			}
		});
	}

	@Override
	public boolean messageAvailable(int messageType) {
		// Asking about a type creates its empty queue if needed, so any int is accepted.
		return !queue(messageType).isEmpty();
	}

	@Override
	public Message readNextMessage(int messageType) {
		// The message is only peeked, so the same one is returned until markMessageRead removes
		// it.
		return queue(messageType).peek();
	}

	@Override
	public void markMessageRead(Message message) {
		// The queue is chosen by the message's own type and remove drops the first element equal
		// to it. A message that is no longer queued, for example after leaveRoom, leaves the queue
		// unchanged.
		queue(message.getType()).remove(message);
	}

	@Override
	public boolean participantIconLoaded(String participantId) {
		return loadedIcons.contains(participantId);
	}

	private Queue<Message> queue(int messageType) {
		// computeIfAbsent on the concurrent map gives every caller the same queue for a type, even
		// when called from both threads at once.
		return messages.computeIfAbsent(messageType, type -> new ConcurrentLinkedQueue<>());
	}

	private void leaveRoom() {
		Room currentRoom = room;
		// The field is cleared before the service call. Later disconnect events for the old room
		// then fail the identity check in onRoomLost and do not report a second disconnection.
		room = null;
		messages.clear();
		if (currentRoom != null && isLoggedIn()) {
			Games.RealTimeMultiplayer.leave(gameHelper.getApiClient(), roomListener, currentRoom.getRoomId());
		}
	}

	private RoomConfig newRoomConfig() {
		// Every new room configuration first leaves the current room, so at most one room is in
		// use at a time.
		leaveRoom();
		return new RoomConfig(roomListener, roomListener, roomListener);
	}

	/**
	 * Runs the service call on Android's main thread, and only for a signed-in player.
	 */
	private void runSignedIn(final Runnable serviceCall) {
		if (!isLoggedIn()) {
			Gdx.app.log(TAG, "not signed in");
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only IllegalStateException is caught and logged; any other exception from the
				// service call propagates on the main thread.
				try {
					serviceCall.run();
				} catch (IllegalStateException e) {
					Gdx.app.error(TAG, "Play Games call failed", e);
				}
			}
		});
	}

	private static String leaderboardId(boolean singleplayer) {
		return singleplayer ? LEADERBOARD_SINGLEPLAYER_ID : LEADERBOARD_MULTIPLAYER_ID;
	}

	/**
	 * Turns the events of the current room into the listener's callbacks, and queues its messages
	 * by type.
	 */
	private class RoomListener extends BaseRoomStatusUpdateListener implements RoomUpdateListener, RealTimeMessageReceivedListener {

		@Override
		public void onRoomCreated(int statusCode, Room createdRoom) {
			// Creating a room and joining one by invitation are handled alike.
			onRoomEntered(statusCode, createdRoom);
		}

		@Override
		public void onJoinedRoom(int statusCode, Room joinedRoom) {
			onRoomEntered(statusCode, joinedRoom);
		}

		private void onRoomEntered(int statusCode, Room enteredRoom) {
			if (statusCode == RealTimeMultiplayer.STATUS_OK) {
				// The room becomes current only on STATUS_OK. onRoomConnected and onRoomLost
				// compare against it.
				room = enteredRoom;
				listener.onRoomCreationSuccess();
			} else {
				listener.onRoomCreationFailure();
			}
		}

		@Override
		public void onRoomConnected(int statusCode, Room connectedRoom) {
			// A failed status, or a connected room that is not the current one, is reported as a
			// connection failure and builds no participant list.
			if (statusCode != RealTimeMultiplayer.STATUS_OK || connectedRoom != room) {
				listener.onRoomConnectionFailure();
				return;
			}
			String myPlayerId = gameHelper.getApiClient().getCurrentPlayerId();
			List<String> participantIds = connectedRoom.getParticipantIds();
			// The game master is the participant with the smallest ID in string order. For
			// example, from "p_2" and "p_1", "p_1" is chosen. Every device sees the same IDs and
			// so picks the same master.
			String gameMaster = participantIds.get(0);
			for (String participantId : participantIds) {
				if (participantId.compareTo(gameMaster) < 0) {
					gameMaster = participantId;
				}
			}
			ArrayList<Participant> participants = new ArrayList<>();
			for (String participantId : participantIds) {
				com.google.android.gms.games.multiplayer.Participant participant = connectedRoom.getParticipant(participantId);
				boolean isMyself = participant.getPlayerId().equals(myPlayerId);
				if (!isMyself) {
					// Each opponent's icon bytes are written to a local file named by their
					// participant ID, then recorded in loadedIcons. The player's own icon is not
					// saved.
					Gdx.files.local(participantId).writeBytes(participant.getIconImage(), false);
					loadedIcons.add(participantId);
				}
				// Each participant records whether it is the signed-in player and whether its ID
				// is the game master.
				participants.add(new Participant(isMyself, participantId, participant.getDisplayName(), false, participantId.equals(gameMaster)));
			}
			listener.onRoomConnectionSuccess(participants);
		}

		@Override
		public void onLeftRoom(int statusCode, String roomId) {
			Gdx.app.log(TAG, "onLeftRoom(" + statusCode + ", " + roomId + ")");
		}

		@Override
		public void onPeerLeft(Room leftRoom, List<String> participantIds) {
			onRoomLost(leftRoom);
		}

		@Override
		public void onPeersDisconnected(Room disconnectedRoom, List<String> participantIds) {
			onRoomLost(disconnectedRoom);
		}

		@Override
		public void onDisconnectedFromRoom(Room disconnectedRoom) {
			onRoomLost(disconnectedRoom);
		}

		private void onRoomLost(Room lostRoom) {
			// Only the loss of the current room leaves it and reports a disconnection; events
			// about any other room are ignored.
			if (lostRoom == room) {
				leaveRoom();
				listener.onRoomDisconnected();
			}
		}

		@Override
		public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
			try {
				// Each payload is one Java-serialized Message, as written by broadcastMessage. It
				// is appended to the queue of its type, and a payload that cannot be read is
				// logged and dropped.
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(realTimeMessage.getMessageData()));
				Message message = (Message) in.readObject();
				queue(message.getType()).add(message);
			} catch (IOException | ClassNotFoundException e) {
				Gdx.app.error(TAG, "unreadable message", e);
			}
		}
	}
}
