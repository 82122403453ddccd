/*
 * A reply tagged REQUEST_TAP_DECISION that carries one flag: whether the opponent taps against the
 * chosen trump.
 */
package be.priremex.manillen.opponent.response;

import be.priremex.manillen.opponent.RequestResponseType;

public class RequestTapDecisionResponse extends Response {

  public boolean opponentTapsAgainstTrump;

  public RequestTapDecisionResponse(boolean opponentTapsAgainstTrump) {
    super(RequestResponseType.REQUEST_TAP_DECISION);

    this.opponentTapsAgainstTrump = opponentTapsAgainstTrump;
  }
}
