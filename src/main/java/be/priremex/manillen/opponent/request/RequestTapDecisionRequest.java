/*
 * Asks the AI player whether it taps; it carries no data beyond its type.
 */
package be.priremex.manillen.opponent.request;

import be.priremex.manillen.opponent.RequestResponseType;

public class RequestTapDecisionRequest extends Request {
    public RequestTapDecisionRequest(){
        super(RequestResponseType.REQUEST_TAP_DECISION);
    }
}
