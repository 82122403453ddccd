package be.priremex.manillen.models;

/**
 * Defines the two possible positions a player can take part in during a newly started game.
 * North is supposed to be the AI side and South is the human player side.
 */
public enum TableSide {
    /**
     * Player uses this to mark which side of the table it sits on.
     */
    NORTH, SOUTH
}
