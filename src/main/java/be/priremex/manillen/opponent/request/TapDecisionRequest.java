/*
 * Tells the AI player whether the other side tapped, passed on through trumpWasTappedByOpponent.
 */
package be.priremex.manillen.opponent.request;

import be.priremex.manillen.opponent.RequestResponseType;

public class TapDecisionRequest extends Request{
    public boolean playerTapped;
    public TapDecisionRequest(boolean playerTapped){
        super(RequestResponseType.TAP_DECISION);
        this.playerTapped = playerTapped;
    }
}
