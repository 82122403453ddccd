/*
 * Maps contract values back to model objects. A contract card becomes the game-state card with the
 * same uniqueId, found by linear scan, or null when none matches. A contract suit becomes the
 * model suit of the same name, and valueOf throws IllegalArgumentException when no such name
 * exists.
 */
package be.priremex.manillen.utils;

import be.priremex.manillen.models.GameState;
import be.priremex.manillen.models.Suit;
import be.priremex.manillen.models.cards.Card;

public final class FromContractMapper {

    public static Card map(be.priremex.manillen.common.player.contract.Card contractCard, GameState gameState) {
        for (Card card : gameState.getAllCards()) {
            if (card.uniqueId.equals(contractCard.uniqueId)) {
                return card;
            }
        }
        return null;
    }

    public static Suit map(be.priremex.manillen.common.player.contract.Suit suit) {
        return Suit.valueOf(suit.toString());
    }

}
