package be.priremex.manillen.models;

/**
 * Defines by what number the current score should be multiplied.
 */
public enum ScoreMultiplier {

    NO_MULTIPLIER(1), MULTIPLY_BY_TWO(2), MULTIPLY_BY_FOUR(4);

    /**
     * GameState applies this factor to points above 30. For example, 12 becomes 48 with
     * MULTIPLY_BY_FOUR.
     */
    public int multiplier;

    ScoreMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }
}
