/*
 * Carries no data; it only tags a reply with the TRUMP_PICKED request-response type.
 */
package be.priremex.manillen.opponent.response;

import be.priremex.manillen.opponent.RequestResponseType;

public class TrumpPickedResponse extends Response {

  public TrumpPickedResponse() {
    super(RequestResponseType.TRUMP_PICKED);
  }
}
