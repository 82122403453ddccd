package be.priremex.manillen.common.player.contract;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Card implements Serializable {

    /**
     * Relevant once isDeckCard is true. This is primarily used to link face-up
     * and face-down cards.
     */
    public int deckNumber;
    public boolean isDeckCard;
    public Symbol symbol;
    public Suit suit;
    public String uniqueId;

    /**
     * Unknown suit and symbol make the card invisible. isDeckCard defaults to false, so it counts
     * as a hand card.
     */
    public Card() {
        this.suit = Suit.Unknown;
        this.symbol = Symbol.Unknown;
    }

    public Card(Suit suit, Symbol symbol) {
        this(suit, symbol, false);
    }

    public Card(Suit suit, Symbol symbol, boolean isDeckCard) {
        this.suit = suit;
        this.symbol = symbol;
        this.isDeckCard = isDeckCard;
    }

    public boolean isVisible() {
        return !suit.equals(Suit.Unknown) && !symbol.equals(Symbol.Unknown);
    }

    public boolean isHandCard() {
        return !isDeckCard;
    }

    @Override
    public String toString() {
        String handOrDeck;
        if (isHandCard()) {
            handOrDeck = "hand";
        } else {
            handOrDeck = "deck " + deckNumber;
        }
        // Invisible cards still print their suit but not their symbol, e.g. "[id] Hearts (deck
        // 3)".
        return isVisible() ? String.format("[%s] %s %s (%s)", uniqueId, suit.toString(), symbol.toString(), handOrDeck) : String.format(
                "[%s] %s (%s)", uniqueId, suit.toString(), handOrDeck);
    }

    /**
     * If both cards have the same unique id, then they are the same (and it is
     * not necessary to check other equality issues). Otherwise both cards must
     * have the same visibility, and deck flag, suit and symbol must be equal
     * aswell. Anything that is not a card is never equal.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = false;
        try {
            // A non-Card argument throws ClassCastException and a null one throws
            // NullPointerException below; both are caught and leave result false.
            Card otherCard = (Card) other;

            // Compares ids by reference, not with String.equals. Cards without an id are compared
            // by the rest.
            if (uniqueId != null && uniqueId == otherCard.uniqueId) {
                result = true;
            } else if (otherCard.isVisible() == isVisible()) {
                result = (isDeckCard == otherCard.isDeckCard) && //
                        suit.equals(otherCard.suit) && //
                        symbol.equals(otherCard.symbol);
            }
        } catch (ClassCastException e) {
            // Nothing to see here ......
        } catch (NullPointerException e) {
            // Nothing to see here ......
        }
        return result;
    }

}
