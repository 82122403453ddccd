/*
 * Passes one request at a time from the UI thread to a polling AI thread and hands the answer back
 * through a handler. Construction picks the opponent from the options and starts its thread at
 * once. The request and handler sit in volatile fields shared by both threads; the AI thread reads
 * and clears the request, works on it, then clears and calls the handler.
 */
package be.priremex.manillen.opponent;

import be.ralnevik.manillen.ai.Carlsen;
import be.priremex.manillen.ai.Rundstedt;
import be.priremex.manillen.ai.dummy.AnAlmostCleverPlayer;
import be.priremex.manillen.common.player.Player;
import be.priremex.manillen.opponent.request.Request;
import be.priremex.manillen.opponent.response.Response;
import be.priremex.manillen.preferences.Options;

public class CrossPlayerCommunicationManager {

    private volatile Request requestFromUiThreadToAiThread;
    private volatile OpponentResponseHandler responseHandler;

    private OppositePlayerThread oppositePlayerThread;

    public CrossPlayerCommunicationManager(){
        Player opponent = getOpponent();
        oppositePlayerThread = new OppositePlayerThread(this, opponent);
        Thread t = new Thread(oppositePlayerThread);
        t.start();
    }

    private Player getOpponent() {
        Options options = Options.singleton();
        Player opponent;
        // Strength 0 gives AnAlmostCleverPlayer, 1 gives Rundstedt, and any other value, such as 2
        // or -1, gives Carlsen.
        if(options.opponentStrength == 0){
            opponent = new AnAlmostCleverPlayer();
        } else if(options.opponentStrength == 1) {
            opponent = new Rundstedt();
        } else {
            opponent =  new Carlsen();
        }
        return opponent;
    }

    public void sendRequestToAIThread(Request request, OpponentResponseHandler responseHandler){
        // The handler is stored before the request so that once the AI thread sees the request,
        // the handler it will answer through is already in place.
        this.responseHandler = responseHandler;
        this.requestFromUiThreadToAiThread = request;
    }

    /**
     * Runs on the AI thread. The handler is cleared before it posts the response, so that the
     * handler of a request sent in answer stays.
     */
    public void sendResponseToUITread(Response response){
        requestFromUiThreadToAiThread = null;
        OpponentResponseHandler handler = responseHandler;
        responseHandler = null;
        handler.handleResponse(response);
    }



    //Is executed by the AI thread
    public boolean thereIsARequestFromTheUIThread(){
        return requestFromUiThreadToAiThread != null;
    }

    public Request readOutRequestFromUIThread(){
        Request request = requestFromUiThreadToAiThread;
        requestFromUiThreadToAiThread = null;
        return request;
    }
}
