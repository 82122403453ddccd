/*
 * Asks the AI player for a card to play, given the whole game state and the round in progress; the
 * card comes back in the response.
 */
package be.priremex.manillen.opponent.request;

import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Round;
import be.priremex.manillen.opponent.RequestResponseType;

public class PlayCardRequest extends Request {
    public GameState gameState;
    public Round currentRound;

    public PlayCardRequest(GameState gameState, Round currentRound) {
        super(RequestResponseType.PLAY_CARD);
        this.gameState = gameState;
        this.currentRound = currentRound;
    }
}
