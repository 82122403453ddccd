/*
 * Starts a game for the AI player by handing it the initial game state; the reply carries nothing.
 */
package be.priremex.manillen.opponent.request;

import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.opponent.RequestResponseType;

public class StartNewGameRequest extends Request {
    public GameState initialGameState;

    public StartNewGameRequest(GameState gameState){
        super(RequestResponseType.START_NEW_GAME);
        this.initialGameState = gameState;
    }
}
