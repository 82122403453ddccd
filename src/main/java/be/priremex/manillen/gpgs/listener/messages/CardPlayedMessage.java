package be.priremex.manillen.gpgs.listener.messages;

import be.priremex.manillen.common.player.contract.Card;

/**
 * A message that notifies the opponent that a particular card is
 * played during the current round.
 */
public class CardPlayedMessage extends Message {

    public Card playedCard;

    public CardPlayedMessage(){

    }

    public CardPlayedMessage(Card playedCard){
        this.playedCard = playedCard;
    }

    @Override
    public int getType() {
        // Type code of this message. The codes are 1 to 4 across the message classes and must stay
        // distinct from each other.
        return 3;
    }

    @Override
    protected String toStringInternal() {
        // playedCard must be set before this runs. After the empty constructor it is null, and
        // this throws NullPointerException.
        return "Card played message (" + playedCard.toString() + ")";
    }
}
