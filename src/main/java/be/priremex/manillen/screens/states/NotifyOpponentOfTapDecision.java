/*
 * Records the local player's tap decision in the current game state, passes it to the opponent,
 * then hands over to DisplayTrumpBadgeState. In multiplayer the decision goes out as a message and
 * done() is true on its first check. Against the AI it sends a TapDecisionRequest and stays
 * unfinished until the response handler sets opponentResponseReceived.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.opponent.OpponentResponseHandler;
import be.priremex.manillen.opponent.request.Request;
import be.priremex.manillen.opponent.request.TapDecisionRequest;
import be.priremex.manillen.screens.PlayScreen;

public class NotifyOpponentOfTapDecision extends PlayState
{
    private boolean playerTapped;
    private boolean opponentResponseReceived;

    /**
     * Uses the no-argument super constructor because super(playScreen) calls init() before this
     * body runs, which would send playerTapped while it still holds its default false.
     */
    protected NotifyOpponentOfTapDecision(PlayScreen playScreen, boolean playerTapped)
    {
        this.playScreen = playScreen;
        this.playerTapped = playerTapped;
        playScreen.currentGameState.trumpWasTapped = playerTapped;
        init();
    }

    @Override
    protected void init()
    {
        if (playScreen.isMultiplayer)
        {
            playScreen.sendTapDecisionMessage(playerTapped);
        } else
        {
            Request request = new TapDecisionRequest(playerTapped);
            playScreen.crossPlayerCommunicationManager.sendRequestToAIThread(request, new OpponentResponseHandler()
            {
                @Override
                public void run()
                {
                    opponentResponseReceived = true;
                }
            });
        }
    }

    @Override
    protected boolean done()
    {
        return playScreen.isMultiplayer || opponentResponseReceived;
    }

    @Override
    public PlayState nextState()
    {
        return new DisplayTrumpBadgeState(playScreen);
    }
}
