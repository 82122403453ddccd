/*
 * A reply tagged PLAY_CARD that carries the card to play in a public field set by the constructor.
 */
package be.priremex.manillen.opponent.response;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.opponent.RequestResponseType;

public class PlayCardResponse extends Response {

  public Card cardToPlay;

  public PlayCardResponse(Card cardToPlay) {
    super(RequestResponseType.PLAY_CARD);

    this.cardToPlay = cardToPlay;
  }
}
