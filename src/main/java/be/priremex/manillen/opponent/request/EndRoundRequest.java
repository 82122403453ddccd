/*
 * Asks the AI player to take in the game state and the round that just ended; the AI thread
 * answers with an empty response once the player has done so.
 */
package be.priremex.manillen.opponent.request;

import be.priremex.manillen.common.player.contract.EndRound;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.opponent.RequestResponseType;

public class EndRoundRequest extends Request {
    public GameState gameState;
    public EndRound endRound;

    public EndRoundRequest(GameState gameState, EndRound endRound){
        super(RequestResponseType.END_ROUND);
        this.gameState = gameState;
        this.endRound = endRound;
    }
}
