/*
 * Maps a card's symbol to its point value, with Ten highest at 5, then Ace 4, King 3, Queen 2,
 * Jack 1.
 */
package be.priremex.manillen.common.utils;

import be.priremex.manillen.common.player.contract.Card;

public class PointCounter {
	public static int getNumberOfPointsFor(Card card) {
		int points;
		switch(card.symbol) {
			case Ace:
				points = 4;
				break;
			case King:
				points = 3;
				break;
			case Queen:
				points = 2;
				break;
			case Jack:
				points = 1;
				break;
			case Ten:
				points = 5;
				break;
			// Any other symbol scores 0, so two such cards make a round worth nothing.
			default:
				points = 0;
				break;
		}
		return points;
	}
}
