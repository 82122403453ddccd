/*
 * Callback that receives whether a player score exists and its value.
 */
package be.priremex.manillen.gpgs.handler.callbacks;

public interface IRetrievePlayerScoreCallback {
    void onRetrievePlayerScore(boolean exists, long score);
}
