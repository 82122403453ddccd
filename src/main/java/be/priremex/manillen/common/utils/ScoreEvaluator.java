/*
 * Scores a round of two cards: points are the sum of both cards' values from PointCounter, and the
 * winner is chosen by suit, trump and lead order.
 */
package be.priremex.manillen.common.utils;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.Suit;

public class ScoreEvaluator {
	public static ScoreEvaluation evaluateScore(Card myCard, Card opponentCard,
			boolean opponentPlayedFirstCardInRound, Suit trump) {
		// Example: Ten (5) against Ace (4) makes the round worth 9 points.
		int myCardPoints = PointCounter.getNumberOfPointsFor(myCard);
		int opponentCardPoints = PointCounter.getNumberOfPointsFor(opponentCard);
		int totalNumberOfPoints = myCardPoints + opponentCardPoints;
		
		ScoreEvaluation result = new ScoreEvaluation();
		result.points = totalNumberOfPoints;
		
		if (myCard.suit.equals(opponentCard.suit)) {// card suit are the same
			// On the same suit, myCard wins only if its symbol is larger; otherwise the opponent
			// wins.
			if (myCard.symbol.isLargerThen(opponentCard.symbol)) {
				result.opponentWins = false;
			} else {
				result.opponentWins = true;
			}
		} else {// different card suits
			// Off-suit, a trump beats any non-trump card, and myCard's trump is checked first.
			if (myCard.suit.equals(trump)) {
				result.opponentWins = false;
			} else if (opponentCard.suit.equals(trump)) {
				result.opponentWins = true;
			} else {
				// Neither card is trump and the suits differ, so the card that led wins: the
				// opponent wins exactly when it played first.
				result.opponentWins = opponentPlayedFirstCardInRound;
			}
		}
		
		return result;
	}
}
