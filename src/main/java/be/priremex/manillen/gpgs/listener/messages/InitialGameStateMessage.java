package be.priremex.manillen.gpgs.listener.messages;

import be.priremex.manillen.models.GameState;

/**
 * A message that contains the initial game state to send to the opponent.
 */
public class InitialGameStateMessage extends Message {

    /**
     * Carries the whole GameState object graph, including both players' hands and front decks.
     */
    public GameState initialGameState;

    public InitialGameStateMessage(){

    }

    public InitialGameStateMessage(GameState gameStateToSend) {
        this.initialGameState = gameStateToSend;
    }

    @Override
    public int getType() {
        // Type code of this message. The codes are 1 to 4 across the message classes and must stay
        // distinct from each other.
        return 1;
    }

    @Override
    protected String toStringInternal() {
        return "Initial game state message";
    }
}
