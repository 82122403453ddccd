/*
 * Implements IActionHandler without any games service. Most actions only write to the libGDX log.
 * Login state lives in a flag that logIn and logOut flip, and each change is reported to the
 * registered IActionListener. Queries return fixed answers: no purchase owned, no icons loaded, no
 * messages available. A score request calls back at once with false and 0. setListener must come
 * before logIn for onLogin to be delivered.
 */
package be.priremex.manillen.gpgs.handler;

import be.priremex.manillen.gpgs.Achievement;
import be.priremex.manillen.gpgs.handler.callbacks.IRetrievePlayerScoreCallback;
import be.priremex.manillen.gpgs.listener.IActionListener;
import be.priremex.manillen.gpgs.listener.messages.Message;

import com.badlogic.gdx.Gdx;

/**
 * <code>BaseActionHandler</code> serves as a base implementation of <code>IActionHandler</code>. It simulates
 * login and otherwise only logs the requested actions.
 *
 */
public class BaseActionHandler implements IActionHandler {
	private static String TAG = BaseActionHandler.class.toString();
	
	/**
	 * May be null before setListener or after clearListener, so each notification checks it first.
	 */
	private IActionListener listener;
	/**
	 * Starts false; only logIn and logOut change it, and isLoggedIn returns it.
	 */
	private boolean loggedIn = false;
	
	

	@Override
	public void onStop() {
		Gdx.app.log(TAG, "onStop");
	}
	
	@Override
	public void setListener(IActionListener listener) {
		Gdx.app.log(TAG, "setListener(" + listener + ")");
		this.listener = listener;
	}
	
	@Override
	public void clearListener() {
		Gdx.app.log(TAG, "clearListener");
		listener = null;
	}

	@Override
	public void showToast(String text) {
		Gdx.app.log(TAG, "TOAST: " + text);
	}
	
	@Override
	public void showUserNotLoggedInDialog() {
		Gdx.app.log(TAG, "DIALOG: user is not logged in");
	}
	
	@Override
	public boolean participantIconLoaded(String participantId) {
		// No icons are ever loaded here, so every participant id yields false.
		return false;
	}
	
	@Override
	public boolean ownsMultiplayerInAppPurchase() {
		Gdx.app.log(TAG, "ownsMultiplayerInAppPurchase");
		// Always false, so multiplayer never counts as purchased.
		return false;
	}
	
	@Override
	public void buyMultiplayerInAppPurchase() {
		Gdx.app.log(TAG, "buyMultiplayerInAppPurchase");
	}
	
	@Override
	public void logIn() {
		Gdx.app.log(TAG, "logIn");
		loggedIn  = true;
		// The flag changes even with no listener; a listener set later is not told about an
		// earlier login.
		if (listener != null) {
			listener.onLogin();
		}
	}

	@Override
	public void logOut() {
		Gdx.app.log(TAG, "logOut");
		// Clears the flag and notifies onLogout even when no login preceded it.
		loggedIn = false;
		if (listener != null) {
			listener.onLogout();
		}
	}
	
	@Override
	public boolean isLoggedIn() {
		return loggedIn ;
	}
	
	@Override
	public void startQuickGame() {
		Gdx.app.log(TAG, "startQuickGame");
	}
	
	@Override
	public void showInvitations() {
		Gdx.app.log(TAG, "showInvitations");
	}
	
	@Override
	public void startGameAgainstFriend() {
		Gdx.app.log(TAG, "startGameAgainstFriend");
	}
	
	@Override
	public void showLeaderboard(boolean singleplayer) {
		Gdx.app.log(TAG, "showLeaderboard(" + singleplayer + ")");
	}
	
	@Override
	public void showAchievements() {
		Gdx.app.log(TAG, "showAchievements");
	}
	
	@Override
	public void broadcastMessage(Message message) {
		// message must not be null, since toString is called on it for the log line.
		Gdx.app.log(TAG, "broadcastMessage(" + message.toString() + ")");
	}
	
	@Override
	public void leaveGame() {
		Gdx.app.log(TAG, "leaveGame");
	}
	
	@Override
	public void submitScore(long score, boolean multiplayerLeaderboard) {
		Gdx.app.log(TAG, "submitScore(" + score + ", " + multiplayerLeaderboard + ")");
	}

	@Override
	public void unlockAchievement(Achievement achievement) {
		Gdx.app.log(TAG, "unlockAchievement(" + achievement + ")");
	}
	
	@Override
	public void incrementAchievement(Achievement achievement) {
		Gdx.app.log(TAG, "incrementAchievement(" + achievement + ")");
	}
	
	@Override
	public void retrievePlayerScore(IRetrievePlayerScoreCallback callback,
			boolean multiplayerLeaderboard) {
		Gdx.app.log(TAG, "retrievePlayerScore(" + multiplayerLeaderboard + ")");
		// The callback runs synchronously, before this method returns, with false and 0L; a null
		// callback throws NullPointerException.
		callback.onRetrievePlayerScore(false, 0L);
	}
	
	@Override
	public boolean messageAvailable(int messageType) {
		Gdx.app.log(TAG, "messageAvailable(" + messageType + ")");
		// Always false for any type, so a caller that checks first never reaches readNextMessage.
		return false;
	}
	
	@Override
	public Message readNextMessage(int messageType) {
		Gdx.app.log(TAG, "readNextMessage(" + messageType + ")");
		// Returns null for every type.
		return null;
	}
	
	@Override
	public void markMessageRead(Message message) {
		// message must not be null, since its type is read for the log line.
		Gdx.app.log(TAG, "markMessageRead (type: " + message.getType() + ")");
	}



}
