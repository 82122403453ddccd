/*
 * A reply tagged PICK_TRUMP that carries the suit chosen as trump in a public, mutable field set
 * by the constructor.
 */
package be.priremex.manillen.opponent.response;

import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.opponent.RequestResponseType;

public class PickTrumpResponse extends Response {

  public Suit trumpThatWasPicked;

  public PickTrumpResponse(Suit trumpThatWasPicked) {
    super(RequestResponseType.PICK_TRUMP);
    this.trumpThatWasPicked = trumpThatWasPicked;
  }
}
