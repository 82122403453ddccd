package be.priremex.manillen.gpgs.listener.messages;

import java.io.Serializable;

/**
 * Base of the messages sent between the two players of a multiplayer game. Each subclass has its
 * own type code, 1 to 4.
 */
public abstract class Message implements Serializable {

    public abstract int getType();

    protected abstract String toStringInternal();

    @Override
    public String toString() {
        return toStringInternal();
    }
}
