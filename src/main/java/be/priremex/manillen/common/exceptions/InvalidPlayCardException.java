/*
 * Unchecked exception that Player.play throws when PlayEvaluator rejects the chosen card; its
 * message holds the toString output of the game state, round and card under labeled headings.
 */
package be.priremex.manillen.common.exceptions;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Round;

public class InvalidPlayCardException extends RuntimeException {

    private static final long serialVersionUID = -5414306247132040246L;

    public InvalidPlayCardException(GameState gameState, Round currentRound, Card cardToPlay) {
        super("The played card is not valid!\n" +
                "GameState:\n" + gameState + "\n" +
                "currentRound:\n" + currentRound + "\n" +
                "cardToPlay:\n" + cardToPlay);
    }

}
