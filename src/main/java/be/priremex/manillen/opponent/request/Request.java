/*
 * Base for messages from the UI thread to the AI thread, whose toString puts "Request: " before
 * the type name, e.g. "Request: PLAY_CARD".
 */
package be.priremex.manillen.opponent.request;

import be.priremex.manillen.opponent.RequestResponse;
import be.priremex.manillen.opponent.RequestResponseType;

abstract public class Request extends RequestResponse {
    protected Request(RequestResponseType requestResponseType) {
        super(requestResponseType);
    }

    @Override
    public String toString() {
        return "Request: " + super.toString();
    }
}
