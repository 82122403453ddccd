/*
 * Keeps the inherited trump choice but picks every card with the heuristic that tracks the
 * opponent's possible cards.
 */
package be.ralnevik.manillen.ai;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Round;

public class Fischer extends Kramnik {

    @Override
    protected Card playCard(GameState gameState, Round currentRound) {
        return playCardAdvanced(gameState, currentRound);
    }
}
