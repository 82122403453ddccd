/*
 * Carries no data; it only tags a reply with the TAP_DECISION request-response type.
 */
package be.priremex.manillen.opponent.response;

import be.priremex.manillen.opponent.RequestResponseType;

public class TapDecisionResponse extends Response {

  public TapDecisionResponse() {
    super(RequestResponseType.TAP_DECISION);
  }
}
