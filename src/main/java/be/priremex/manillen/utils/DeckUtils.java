/*
 * Builds every card type as the cross product of Suit.getTypedSuits() and all Symbol values,
 * grouped suit by suit with symbols in enum declaration order.
 */
package be.priremex.manillen.utils;

import be.priremex.manillen.models.Suit;
import be.priremex.manillen.models.Symbol;
import be.priremex.manillen.models.cards.CardType;

import java.util.ArrayList;
import java.util.List;

public class DeckUtils {

    public static List<CardType> getAllCardTypes() {
        List<CardType> cards = new ArrayList<CardType>();
        for (Suit suit : Suit.getTypedSuits()) {
            for (Symbol symbol : Symbol.values()) {
                cards.add(new CardType(suit, symbol));
            }
        }
        return cards;
    }

}
