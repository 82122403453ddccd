package be.priremex.manillen.models;

/**
 * Represents the winner of a single game.
 */
public enum GameWinner {
    /**
     * DRAW means both sides ended with equal point totals.
     */
    NORTH, SOUTH, DRAW
}
