/*
 * Carries no data; it only tags a reply with the START_NEW_GAME request-response type.
 */
package be.priremex.manillen.opponent.response;

import be.priremex.manillen.opponent.RequestResponseType;

public class StartNewGameResponse extends Response {

  public StartNewGameResponse() {
    super(RequestResponseType.START_NEW_GAME);
  }

}
