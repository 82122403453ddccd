/*
 * Asks the AI player to choose a trump suit from the given game state; the chosen suit comes back
 * in the response.
 */
package be.priremex.manillen.opponent.request;

import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.opponent.RequestResponseType;

public class PickTrumpRequest extends Request {

    public GameState gameState;

    public PickTrumpRequest(GameState gameState){
        super(RequestResponseType.PICK_TRUMP);
        this.gameState = gameState;
    }
}
