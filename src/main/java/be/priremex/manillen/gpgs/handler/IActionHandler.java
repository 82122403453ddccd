package be.priremex.manillen.gpgs.handler;

import be.priremex.manillen.gpgs.Achievement;
import be.priremex.manillen.gpgs.handler.callbacks.IRetrievePlayerScoreCallback;
import be.priremex.manillen.gpgs.listener.IActionListener;
import be.priremex.manillen.gpgs.listener.messages.Message;

/**
 * <code>IActionHandler</code> provides an interface use in receiving and executing actions triggered by the players.
 * This includes following actions:
 * <ul>
 * 	<li>Login</li>
 * 	<li>Logout</li>
 * 	<li>Start quick game</li>
 * 	<li>Start game against friend</li>
 * 	<li>Show leaderboard</li>
 * 	<li>Show achievements</li>
 * 	<li>Show invitations</li>
 * 	<li>Leave game</li>
 * 	<li>Submit score</li>
 * 	<li>Unlock achievement</li>
 * 	<li>Increment achievement progress</li>
 * 	<li>Send Message</li>
 * </ul>
 * 
 * It also supports callbacks for things like leaderboard scores requested.
 *
 */
public interface IActionHandler {
	/**
	 * Sets the <code>IActionListener</code> that will receive responses to the actions.
	 * @param actionListener
	 */
	public void setListener(IActionListener actionListener);

	/**
	 * Removes the current <code>IActionListener</code>. This should be done when the owner of the listener object
	 * is suspended or otherwise deemed unable to receive responses.
	 */
	public void clearListener();
	
	/**
	 * Log in with the Google Play Games service.
	 */
	public void logIn();
	
	/**
	 * Log out from the Google Play Games service.
	 */
	public void logOut();
	
	/**
	 * Returns whether the user logged in via the IActionHandler.
	 * @return
	 */
	public boolean isLoggedIn();
	
	/**
	 * Let the game disconnect and destroy necessary resources.
	 */
	public void onStop();
	
	/**
	 * Whether the owner has purchased the in-app item that enables multiplayer games.
	 * @return
	 */
	public boolean ownsMultiplayerInAppPurchase();
	
	/**
	 * Lets the owner go through the purchase process for the in-app item that enables multiplayer games.
	 */
	public void buyMultiplayerInAppPurchase();
	
	/**
	 * Starts a quick, auto-matched multiplayer game.
	 */
	public void startQuickGame();
	
	/**
	 * Starts a multiplayer game where you can select friends to play with.
	 */
	public void startGameAgainstFriend();

	/**
	 * Shows the invitations that the player received, so one can be accepted.
	 */
	public void showInvitations();
	
	/**
	 * Show leaderboards. Multiplayer or single player leaderboards can be shown here.
	 * @param singleplayer
	 */
	public void showLeaderboard(boolean singleplayer);

	/**
	 * Show your achievements.
	 */
	public void showAchievements();
	
	/**
	 * Shows a standard toast with the given text.
	 * @param text
	 */
	public void showToast(String text);
	
	/**
	 * Shows an information dialog telling the user that (s)he should log in to be able to play multiplayer.
	 */
	public void showUserNotLoggedInDialog();

	/**
	 * Broadcasts the given message to the other participants.
	 * @param message
	 */
	public void broadcastMessage(Message message);
	
	/***
	 * Leave the game room.
	 */
	public void leaveGame();
	
	/**
	 * Submit a score to one of the leaderboards. You can choose to do only a multiplayer score or a single player
	 * score.
	 * @param score
	 * @param multiplayerLeaderboard
	 */
	public void submitScore(long score, boolean multiplayerLeaderboard);
	
	/**
	 * Unlocks the specified <code>Achievement</code>.
	 * @param achivement
	 */
	public void unlockAchievement(Achievement achivement);
	
	/**
	 * Increment the progress of the specified <code>Achievement</code>.
	 * @param achievement
	 */
	public void incrementAchievement(Achievement achievement);
	
	/**
	 * Return the score for the current player on a certain leaderboard.
	 * @param callback
	 * @param multiplayerLeaderboard
	 */
	public void retrievePlayerScore(IRetrievePlayerScoreCallback callback, boolean multiplayerLeaderboard);
	
	/**
	 * Returns weather there's a message of a certain type available.
	 * @param messageType
	 * @return
	 */
	public boolean messageAvailable(int messageType);
	
	/**
	 * Returns the next message of the specified type that has not been read yet.
	 * This might return <code>null</code> if there is no message of the specified type available. Use
	 * <code>messageAvailable</code> first to know if it's safe to call this.
	 * @param messageType
	 * @return
	 */
	public Message readNextMessage(int messageType);
	
	/**
	 * Mark the given message as read, so it will not be returned by <code>readNextMessage</code> until new data for
	 * the given message is available.
	 * @param message
	 */
	public void markMessageRead(Message message);
	
	/**
	 * Whether the icon for the given participant id has been loaded. BaseActionHandler always
	 * answers false.
	 */
	public boolean participantIconLoaded(String participantId);
}
