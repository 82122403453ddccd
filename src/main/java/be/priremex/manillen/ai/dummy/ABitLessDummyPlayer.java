/*
 * Picks as trump the suit of which its hand holds the most cards, and otherwise plays like
 * DummyPlayer.
 */
package be.priremex.manillen.ai.dummy;

import be.priremex.manillen.ai.util.Logger;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Suit;

public class ABitLessDummyPlayer extends DummyPlayer {

    @Override
    public Suit pickTrump(final GameState initialGameState) {
        // The first pass finds the largest count in any suit; the second returns the first suit,
        // in the order Clubs, Diamonds, Spades, Hearts, that has that count.
        int maximumCardsOfSameSuit = 0;
        for (Suit suit : new Suit[] { Suit.Clubs, Suit.Diamonds, Suit.Spades, Suit.Hearts }) {
            final int numberOfCards = initialGameState.self.getCardsHavingSuit(suit).size();
            maximumCardsOfSameSuit = Math.max(maximumCardsOfSameSuit, numberOfCards);
        }

        // Ties go to the earlier suit, so 4 Clubs and 4 Hearts pick Clubs. An empty hand gives a
        // maximum of 0 and picks Clubs.
        for (Suit suit : new Suit[] { Suit.Clubs, Suit.Diamonds, Suit.Spades, Suit.Hearts }) {
            final int numberOfCards = initialGameState.self.getCardsHavingSuit(suit).size();
            if (maximumCardsOfSameSuit == numberOfCards) {
                log(String.format("I'm picking trump based on the suit I own most, which appears to be %s (%d cards).", suit.toString(), numberOfCards));
                return suit;
            }
        }
        throw new RuntimeException("This should never happen!");
    }

    @Override
    public String getUniqueIdentifier() {
        return this.getClass().getName();
    }

    private void log(final String whatTheAIIsThinkingAtTheMoment) {
        Logger.thinkOutLoud(getClass().getSimpleName(), whatTheAIIsThinkingAtTheMoment);
    }
}
