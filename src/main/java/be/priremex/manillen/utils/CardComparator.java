/*
 * Orders cards by suit first and symbol second, by turning each card into one integer key.
 */
package be.priremex.manillen.utils;

import be.priremex.manillen.models.cards.Card;

import java.util.Comparator;

public class CardComparator implements Comparator<Card> {

    @Override
    public int compare(Card card1, Card card2) {
        // The key is suit*10 + symbol, so suit decides the order only while symbol values stay in
        // 0 to 9; for example, suit 2 with symbol 3 gives 23.
        int valueCard1 = card1.cardType.suit.value*10+card1.cardType.symbol.value;
        int valueCard2 = card2.cardType.suit.value*10+card2.cardType.symbol.value;

        return valueCard1-valueCard2;
    }

}
