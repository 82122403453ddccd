/*
 * Changes only the trump choice to suit scoring; card play is inherited unchanged.
 */
package be.ralnevik.manillen.ai;

import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Suit;

public class Euwe extends Kramnik {
    @Override
    public Suit pickTrump(GameState initialGameState) {
        return pickTrumpAdvanced(initialGameState);
    }
}
