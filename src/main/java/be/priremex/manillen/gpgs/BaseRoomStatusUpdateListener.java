/*
 * Gives each room status callback of the Google Play Games real-time RoomStatusUpdateListener a
 * body that only writes a line to the libGDX log. The room, participant ids and peer ids passed in
 * are ignored. Being abstract, it is extended by listeners that override only the events they act
 * on and inherit logging for the rest.
 */
package be.priremex.manillen.gpgs;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;

import java.util.List;

public abstract class BaseRoomStatusUpdateListener implements RoomStatusUpdateListener {
	/**
	 * Class.toString yields "class " followed by the full class name, so every log line carries
	 * that prefix.
	 */
	private static String TAG = BaseRoomStatusUpdateListener.class.toString();
	/**
	 * Gdx.app must be initialised before any callback arrives, since each body logs through it.
	 */
	@Override
	public void onRoomConnecting(Room room) {
		Gdx.app.log(TAG, "BASE LISTENER onRoomConnecting");
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		Gdx.app.log(TAG, "BASE LISTENER onRoomAutoMatching");
	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
		Gdx.app.log(TAG, "BASE LISTENER onPeerInvitedToRoom");
	}

	@Override
	public void onPeerDeclined(Room room, List<String> participantIds) {
		Gdx.app.log(TAG, "BASE LISTENER onPeerDeclined");
	}

	@Override
	public void onPeerJoined(Room room, List<String> participantIds) {
		Gdx.app.log(TAG, "BASE LISTENER onPeerJoined");
	}

	@Override
	public void onPeerLeft(Room room, List<String> participantIds) {
		Gdx.app.log(TAG, "BASE LISTENER onPeerLeft");
	}

	@Override
	public void onConnectedToRoom(Room room) {
		Gdx.app.log(TAG, "BASE LISTENER onConnectedToRoom");
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		Gdx.app.log(TAG, "BASE LISTENER onDisconnectedFromRoom");
	}

	@Override
	public void onPeersConnected(Room room, List<String> participantIds) {
		Gdx.app.log(TAG, "BASE LISTENER onPeersConnected");
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> participantIds) {
		Gdx.app.log(TAG, "BASE LISTENER onPeersDisconnected");
	}

	/**
	 * The peerId of a peer-to-peer connection change is not logged, only the event name.
	 */
	@Override
	public void onP2PConnected(String peerId) {
		Gdx.app.log(TAG, "BASE LISTENER onP2PConnected");
	}

	@Override
	public void onP2PDisconnected(String peerId) {
		Gdx.app.log(TAG, "BASE LISTENER onP2PDisconnected");
	}

}
