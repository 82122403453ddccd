package be.priremex.manillen.gpgs.listener.messages;

import be.priremex.manillen.common.player.contract.Suit;

/**
 * A message that notifies the opponent that a particular trump should be played with.
 */
public class TrumpChosenMessage extends Message {

    public Suit chosenTrump;

    public TrumpChosenMessage(){

    }

    public TrumpChosenMessage(Suit chosenTrump){
        this.chosenTrump = chosenTrump;
    }

    @Override
    public int getType() {
        // Type code of this message. The codes are 1 to 4 across the message classes and must stay
        // distinct from each other.
        return 2;
    }

    @Override
    protected String toStringInternal() {
        // After the empty constructor chosenTrump is null, and the text then shows "trump=null".
        return "Trump chosen message (trump=" + chosenTrump + ")";
    }
}
