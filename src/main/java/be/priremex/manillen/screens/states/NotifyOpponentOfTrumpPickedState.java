/*
 * Tells the AI opponent which trump was chosen, by whom, and with which score multiplier, then
 * moves on to asking the opponent for its tap decision. Against the AI it maps the game-state
 * values to the contract types and sends a TrumpPickedRequest. It stays unfinished until the
 * response handler sets aiResponseReceived. In multiplayer it sends nothing, and done() is true at
 * once.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.common.player.contract.ScoreMultiplier;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.opponent.OpponentResponseHandler;
import be.priremex.manillen.opponent.request.Request;
import be.priremex.manillen.opponent.request.TrumpPickedRequest;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.utils.ToContractMapper;

public class NotifyOpponentOfTrumpPickedState extends PlayState
{
    private boolean aiResponseReceived;

    protected NotifyOpponentOfTrumpPickedState(PlayScreen playScreen)
    {
        super(playScreen);
    }

    @Override
    protected void init()
    {
        if (!playScreen.isMultiplayer)
        {
            Suit mappedTrump = ToContractMapper.map(playScreen.currentGameState.trump);
            // The request takes the southern player's view, so the stored northern flag is
            // inverted: a trump picked by north sends false.
            boolean trumpPickedBySouthernPlayer = !playScreen.currentGameState.trumpPickedByNorthernPlayer;
            ScoreMultiplier multiplier = ToContractMapper.map(playScreen.currentGameState.scoreMultiplier);
            Request request = new TrumpPickedRequest(mappedTrump, trumpPickedBySouthernPlayer, multiplier);

            playScreen.crossPlayerCommunicationManager.sendRequestToAIThread(request, new OpponentResponseHandler()
            {
                @Override
                public void run()
                {
                    aiResponseReceived = true;
                }
            });
        }
    }

    @Override
    protected boolean done()
    {
        return !playScreen.isMultiplayer ? aiResponseReceived : true;
    }

    @Override
    public PlayState nextState()
    {
        return new RequestOpponentToMakeTapDecision(playScreen);
    }
}
