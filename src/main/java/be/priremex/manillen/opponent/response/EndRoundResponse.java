/*
 * Carries no data; it only tags a reply with the END_ROUND request-response type.
 */
package be.priremex.manillen.opponent.response;

import be.priremex.manillen.opponent.RequestResponseType;

public class EndRoundResponse extends Response {
  public EndRoundResponse() {
    super(RequestResponseType.END_ROUND);
  }
}
