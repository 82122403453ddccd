/*
 * Uses min-max search in the endgame; otherwise, or when it returns null, falls back to the
 * inherited rule of leading a Ten or lowest card.
 */
package be.ralnevik.manillen.ai;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Round;

public class Karpov extends Kramnik {
    @Override
    public Card playCard(GameState gameState, Round currentRound) {
        Card playCardMinMax = playCardMinMax(gameState, currentRound);

        if (playCardMinMax == null) {
            playCardMinMax = super.playCard(gameState, currentRound);
        }
        return playCardMinMax;
    }
}
