/*
 * Tells the single-player AI thread that a game started, by sending the mapped game state, and
 * waits for its reply. In multiplayer nothing is sent and done() is true at once. The next state
 * depends on who begins: the opponent picks trump when north begins, otherwise the human does.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.opponent.OpponentResponseHandler;
import be.priremex.manillen.opponent.request.Request;
import be.priremex.manillen.opponent.request.StartNewGameRequest;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.utils.ToContractMapper;

public class NotifyOpponentOfStartGameState extends PlayState {

    /**
     * Set only by the AI response handler; done() reads it in single-player.
     */
    private boolean aiResponseReceived;

    protected NotifyOpponentOfStartGameState(PlayScreen playScreen) {
        super(playScreen);
    }

    @Override
    protected void init() {
        if (!playScreen.isMultiplayer) {
            GameState mappedState = ToContractMapper.map(playScreen.currentGameState, false);
            Request request = new StartNewGameRequest(mappedState);
            playScreen.crossPlayerCommunicationManager.sendRequestToAIThread(request, new OpponentResponseHandler() {
                @Override
                public void run() {
                    aiResponseReceived = true;
                }
            });
        }
    }

    @Override
    protected boolean done() {
        return playScreen.isMultiplayer ? true : aiResponseReceived;
    }

    @Override
    public PlayState nextState() {
        // North beginning means the opponent picks trump; otherwise the human player does.
        return playScreen.currentGameState.northBeginsRound ? new RequestOpponentToPickTrumpState(playScreen) : new PickTrumpState(playScreen);
    }
}
