package be.priremex.manillen.models;

/**
 * Defines the possible value and the rank of the value for each type of card that is part of a
 * suit. In other words: the value of each card and its specific place in a ranking system.
 */
public enum Symbol {

    /**
     * Ten has the highest value (8), above Ace. Round counts Tens as manille cards.
     */
    Seven(1), Eight(2), Nine(3), Jack(4), Queen(5), King(6), Ace(7), Ten(8);

    public int value;

    Symbol(int value) {
        this.value = value;
    }
}
