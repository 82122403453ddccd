/*
 * Each level carries its integer factor: 1, 2 or 4.
 */
package be.priremex.manillen.common.player.contract;

public enum ScoreMultiplier {
	
	NO_MULTIPLIER(1),
	MULTIPLY_BY_TWO(2),
	MULTIPLY_BY_FOUR(4);
	
	public int multiplier;
	
	ScoreMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}

}
