package be.priremex.manillen.common.player.contract;

/**
 * - The order of the enum values ( = ordinal) represents the symbol value in
 * the game. The higher, the better.
 * 
 * - Unknown is placed last, so it falls outside the ranges used for points
 * and estimates.
 * 
 */
public enum Symbol {

	Seven, Eight, Nine, Jack, Queen, King, Ace, Ten, Unknown;

	public boolean isSmallerThen(Symbol otherSymbol) {
		return this.ordinal() < otherSymbol.ordinal();
	}

	/**
	 * Unknown (ordinal 8) is larger than every real symbol.
	 */
	public boolean isLargerThen(Symbol otherSymbol) {
		return otherSymbol.ordinal() < this.ordinal();
	}

	public int getEstimate() {
		// Only Queen to Ten score, as ordinal - 1: Queen 3, King 4, Ace 5, Ten 6. All others,
		// including Unknown, give 0.
		return ( this.ordinal() > 3 && this.ordinal() < 8) ? this.ordinal()-1 : 0 ;
	}

	public int getPoints() {
		// Only Jack to Ten score, as their ordinal: Jack 3, Queen 4, King 5, Ace 6, Ten 7. All
		// others give 0.
		return (this.ordinal() > 2 && this.ordinal() < 8) ? this.ordinal() : 0;
	}

}
