/*
 * Runs the computer opponent on its own thread: it polls the shared manager every 200 ms, takes
 * any waiting request, passes it to the chosen player by type and sends the matching response
 * back. Requests are handled one at a time, since the next one is read only after the previous
 * answer has been sent.
 */
package be.priremex.manillen.opponent;

import be.priremex.manillen.common.player.Player;
import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.opponent.request.EndRoundRequest;
import be.priremex.manillen.opponent.request.PickTrumpRequest;
import be.priremex.manillen.opponent.request.PlayCardRequest;
import be.priremex.manillen.opponent.request.Request;
import be.priremex.manillen.opponent.request.RequestTapDecisionRequest;
import be.priremex.manillen.opponent.request.StartNewGameRequest;
import be.priremex.manillen.opponent.request.TapDecisionRequest;
import be.priremex.manillen.opponent.request.TrumpPickedRequest;
import be.priremex.manillen.opponent.response.EndRoundResponse;
import be.priremex.manillen.opponent.response.PickTrumpResponse;
import be.priremex.manillen.opponent.response.PlayCardResponse;
import be.priremex.manillen.opponent.response.RequestTapDecisionResponse;
import be.priremex.manillen.opponent.response.Response;
import be.priremex.manillen.opponent.response.StartNewGameResponse;
import be.priremex.manillen.opponent.response.TapDecisionResponse;
import be.priremex.manillen.opponent.response.TrumpPickedResponse;
import be.priremex.manillen.utils.GameLogger;

public class OppositePlayerThread implements Runnable {

    private CrossPlayerCommunicationManager crossPlayerCommunicationManager;
    private Player player;

    public OppositePlayerThread(CrossPlayerCommunicationManager crossPlayerCommunicationManager, Player player){
        this.crossPlayerCommunicationManager = crossPlayerCommunicationManager;
        this.player = player;
    }

    @Override
    public void run() {
        // There is no exit condition, so the thread keeps polling until the process ends.
        while(true){
            if(crossPlayerCommunicationManager.thereIsARequestFromTheUIThread()){
                // Reading clears the slot, so the same request is not processed twice.
                Request request = crossPlayerCommunicationManager.readOutRequestFromUIThread();
                processRequest(request);
            }

            try {
                // Sleeping between checks keeps the poll from spinning; a request may wait up to
                // about 200 ms before it is picked up.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupt is only logged; the loop goes on polling.
                GameLogger.error(getClass().getName() + " stopped due to exception", e);
            }
        }
    }

    private void processRequest(Request request){
        Response response;
        // The type tag set by each request's constructor picks the cast, so a tag that does not
        // match its class makes the cast throw ClassCastException.
        switch (request.requestResponseType){
            case START_NEW_GAME:
                response = processStartNewGameRequest((StartNewGameRequest)request);
                break;
            case PICK_TRUMP:
                response = processPickTrumpRequest((PickTrumpRequest)request);
                break;
            case REQUEST_TAP_DECISION:
                response = processRequestTapDecisionRequest((RequestTapDecisionRequest)request);
                break;
            case TRUMP_PICKED:
                response = processTrumpPickedRequest((TrumpPickedRequest)request);
                break;
            case TAP_DECISION:
                response = processTapDecisionRequest((TapDecisionRequest)request);
                break;
            case PLAY_CARD:
                response = processPlayCardRequest((PlayCardRequest)request);
                break;
            case END_ROUND:
                response = processEndRoundRequest((EndRoundRequest)request);
                break;
            // A type without a case here sends a null response.
            default:
                response = null;
                break;
        }

        // The answer goes back through the manager, which clears the request and handler and posts
        // the response to the UI thread.
        crossPlayerCommunicationManager.sendResponseToUITread(response);
    }

    private Response processRequestTapDecisionRequest(RequestTapDecisionRequest request) {
        // Asks the player whether it taps; the yes or no goes back in the response.
        boolean tapped = player.tapTrump();
        return new RequestTapDecisionResponse(tapped);
    }

    private Response processTapDecisionRequest(TapDecisionRequest request) {
        // Passes the other side's tap choice to the player; the empty response only confirms
        // delivery.
        player.trumpWasTappedByOpponent(request.playerTapped);
        return new TapDecisionResponse();
    }

    private Response processEndRoundRequest(EndRoundRequest request){
        // The player takes in the state and the finished round; the empty response only serves as
        // a reply.
        player.endRound(request.gameState, request.endRound);
        return new EndRoundResponse();
    }

    private Response processPickTrumpRequest(PickTrumpRequest request){
        // The suit the player picks is carried back to the UI thread.
        Suit trumpThatWasPicked = player.pickTrump(request.gameState);
        return new PickTrumpResponse(trumpThatWasPicked);
    }

    private Response processPlayCardRequest(PlayCardRequest request){
        // The card the player picks, given the game state and current round, travels back in the
        // response.
        Card card = player.play(request.gameState, request.currentRound);
        return new PlayCardResponse(card);
    }

    private Response processTrumpPickedRequest(TrumpPickedRequest request){
        // Informs the player of the trump, who picked it and the score multiplier.
        player.trumpPicked(request.trump, request.trumpPickedByOpponent, request.scoreMultiplier);
        return new TrumpPickedResponse();
    }

    private StartNewGameResponse processStartNewGameRequest(StartNewGameRequest request){
        // Hands the player the initial game state; the response carries nothing.
        player.startNewGame(request.initialGameState);
        return new StartNewGameResponse();
    }
}
