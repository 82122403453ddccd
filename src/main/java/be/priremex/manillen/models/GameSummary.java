/*
 * Holds one game's final point totals and trump details, and derives the winner from the two
 * totals.
 */
package be.priremex.manillen.models;

/**
 * Summary of a single played game.
 */
public class GameSummary {

    public boolean gameFinished;

    public int southPoints;
    public int northPoints;

    public ScoreMultiplier scoreMultiplier;

    public boolean northPickedTrump;
    public Suit trump;

    public boolean trumpWasTappedByOtherPlayer;

    public GameSummary() {

    }

    public GameWinner winner() {
        return northPoints == southPoints ? GameWinner.DRAW :
                (northPoints > southPoints ? GameWinner.NORTH : GameWinner.SOUTH);
    }

    /**
     * On a draw both totals are equal, so this returns that shared value.
     */
    public int getPointsForWinner() {
        return Math.max(northPoints, southPoints);
    }
}
