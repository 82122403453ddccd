/*
 * Chooses trump with the suit-scoring method and plays by min-max search once no deck cards are
 * hidden; when that search returns null, the heuristic play decides instead.
 */
package be.ralnevik.manillen.ai;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Round;
import be.priremex.manillen.common.player.contract.Suit;

public class Carlsen extends Kramnik {

    @Override
    public Suit pickTrump(GameState initialGameState) {
        return pickTrumpAdvanced(initialGameState);
    }

    @Override
    public Card playCard(GameState gameState, Round currentRound) {
        Card playCardMinMax = playCardMinMax(gameState, currentRound);

        // playCardMinMax returns null before the endgame or when the search finds no card.
        if (playCardMinMax == null) {
            playCardMinMax = super.playCardAdvanced(gameState, currentRound);
        }
        return playCardMinMax;
    }
}
