/*
 * Pairs a suit and a symbol; two types are equal when their "suit symbol" strings match.
 */
package be.priremex.manillen.models.cards;

import be.priremex.manillen.models.Suit;
import be.priremex.manillen.models.Symbol;

import java.io.Serializable;

public class CardType implements Serializable{
    public Suit suit;
    public Symbol symbol;

    /**
     * Leaves both fields null, so toString and equals throw NullPointerException until both are
     * set.
     */
    public CardType(){}

    public CardType(Suit suit, Symbol symbol){
        this.suit = suit;
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return this.suit.toString() + " " + this.symbol.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof CardType)){
            return false;
        }

        CardType otherType = (CardType)obj;
        return otherType.toString().equals(this.toString());
    }
}
