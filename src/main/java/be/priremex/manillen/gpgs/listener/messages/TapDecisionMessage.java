package be.priremex.manillen.gpgs.listener.messages;

/**
 * A message that notifies the opponent whether or not the trump
 * was tapped.
 */
public class TapDecisionMessage extends Message {

    public boolean trumpWasTappedByOpponent;

    public TapDecisionMessage(){

    }

    public TapDecisionMessage(boolean trumpWasTappedByPlayer) {
        // The argument is the sending player's decision. It is stored unchanged in the field named
        // for the opponent.
        this.trumpWasTappedByOpponent = trumpWasTappedByPlayer;
    }

    @Override
    public int getType() {
        // Type code of this message. The codes are 1 to 4 across the message classes and must stay
        // distinct from each other.
        return 4;
    }

    @Override
    protected String toStringInternal() {
        return "Tap decision message (tapped=" + trumpWasTappedByOpponent + ")";
    }
}
