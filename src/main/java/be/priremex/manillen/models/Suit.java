package be.priremex.manillen.models;

/**
 * Defines the 4 suits (Clubs, Diamonds, Spades and Hearts) that are present in a pack of cards, plus None
 * for playing without trump, and assigns a value to each.
 */
public enum Suit {

    Clubs(1), Diamonds(2), Spades(3), Hearts(4), None(5);

    public int value;

    Suit(int value) {
        this.value = value;
    }

    /**
     * Excludes None. Each call returns a new array, so callers may modify it.
     */
    public static Suit[] getTypedSuits() {
        return new Suit[] { Clubs, Diamonds, Spades, Hearts };
    }
}
