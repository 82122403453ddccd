/*
 * Base of the reply classes. Each subclass fixes its RequestResponseType through the protected
 * constructor, and toString prefixes the inherited text with "Response: ".
 */
package be.priremex.manillen.opponent.response;

import be.priremex.manillen.opponent.RequestResponse;
import be.priremex.manillen.opponent.RequestResponseType;

public abstract class Response extends RequestResponse {

  protected Response(RequestResponseType requestResponseType) {
    super(requestResponseType);
  }

  @Override
  public String toString() {
    return "Response: " + super.toString();
  }
}
