/*
 * Decides whether a card may be played in the current round. The card must be in gameState.self's
 * hand and be visible. When the opponent has already led, the card is checked against that lead
 * using the hand queries on gameState.self: follow suit and beat if possible, otherwise play trump
 * if holding any.
 */
package be.priremex.manillen.common.utils;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Round;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.common.player.contract.Symbol;

public class PlayEvaluator {
	public static boolean isValidPlay(GameState gameState, Round currentRound, Card playedCard) {
		boolean result;
		
		if ( ! playedCardIsPartOfSelfCards(gameState, playedCard) ) {
			result = false;
		} else if ( ! playedCardIsVisibleCard(playedCard) ) {
			result = false;
		} else if (currentRound.plays.size() == 0) { // no play by opponent
			result = true;
		} else { // play by opponent is present
			// Only the first play of the round, the opponent's lead, sets the suit and symbol to
			// answer.
			Suit playedSuitByOpponent = currentRound.plays.get(0).card.suit;
			Symbol playedSymbolByOpponent = currentRound.plays.get(0).card.symbol;
			
			if (playedCard.suit.equals(playedSuitByOpponent)) {// card suit is the same as the opponent's
				// Following suit with a higher card is always allowed.
				if ( playedCard.symbol.isLargerThen(playedSymbolByOpponent) ) {
					result = true;
				} else if ( gameState.self.getCardsHavingSuitAndWorthMoreThenSymbol(
						playedSuitByOpponent,  playedSymbolByOpponent).isEmpty() ) {
					result = true;
				} else {
					result = false;
				}
			} else if ( gameState.self.getCardsHavingSuit(playedSuitByOpponent).isEmpty() ) {
				// Without trumps any card may be discarded; with trumps, only a trump is accepted.
				if ( gameState.self.getCardsHavingSuit(gameState.trump).isEmpty() ) {
					result = true;
				} else if (playedCard.suit.equals(gameState.trump)) {
					result = true;
				} else {
					result = false;
				}
			} else {
				// Holding the led suit but playing another suit is rejected.
				result = false;
			}
		}
		
		return result;
	}

	private static boolean playedCardIsVisibleCard(Card playedCard) {
		return playedCard.isVisible();
	}

	private static boolean playedCardIsPartOfSelfCards(GameState gameState,
			Card playedCard) {
		// Membership uses Card.equals, so an equal copy of a hand card also counts.
		for (Card card : gameState.self.cards) {
			if (card.equals(playedCard)) {
				return true;
			}
		}
		
		return false;
	}

}
