/*
 * Baseline AI that always names Hearts as trump and plays a random legal card.
 */
package be.priremex.manillen.ai.dummy;

import be.priremex.manillen.common.player.Player;
import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Round;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.common.utils.PlayEvaluator;
import be.priremex.manillen.common.utils.Shuffler;

public class DummyPlayer extends Player {

    @Override
    public Suit pickTrump(final GameState initialGameState) {
        return Suit.Hearts;
    }

    @Override
    protected Card playCard(final GameState gameState, final Round currentRound) {
        // The hand is shuffled, then scanned for the first card PlayEvaluator accepts, so the pick
        // is random among legal cards; if no card is legal it throws.
        for (Card myCard : Shuffler.shuffle(gameState.getAllCards())) {
            if (PlayEvaluator.isValidPlay(gameState, currentRound, myCard)) {
                return myCard;
            }
        }
        throw new RuntimeException("No valid playable card found?!");
    }

    @Override
    public String getUniqueIdentifier() {
        return this.getClass().getName();
    }
}
