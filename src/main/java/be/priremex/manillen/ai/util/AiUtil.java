/*
 * Static helpers that filter a list of cards by suit or symbol and reduce it to a sum or a highest
 * card. Symbols are ranked by their enum ordinal, which is the game rank. The suit-specific
 * lookups first filter with getCardsHavingSuit and then reuse the general versions, so they return
 * the same empty-list results.
 */
package be.priremex.manillen.ai.util;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.common.player.contract.Symbol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AiUtil {
	
	public static boolean runningRanker = false;
	
	
    /**
     * Returns a new list that keeps the original order; an empty input or no match gives an empty
     * list.
     */
    public static List<Card> getCardsHavingSuit(List<Card> cards, Suit suit) {
        List<Card> selectedCards = new ArrayList<Card>();
        for (Card card : cards) {
            if (card.suit.equals(suit)) {
                selectedCards.add(card);
            }
        }
        return selectedCards;
    }

    /**
     * Sums Symbol.getEstimate, so only Queen to Ten count: an Ace and a Ten give 5 + 6 = 11.
     */
    public static int getTotalEstimate(List<Card> cards) {
        int result = 0;
        for (Card card : cards) {
            result += card.symbol.getEstimate();
        }
        return result;
    }

    public static int getTotalOrdinal(List<Card> cards) {
        int result = 0;
        for (Card card : cards) {
            result += card.symbol.ordinal();
        }
        return result;
    }


    /**
     * Starts at 0, so an empty list returns the same value as a list holding only Sevens.
     */
    public static int getHighestCardOrdinal(List<Card> cards) {
        int highestValue = 0;
        for (Card card: cards){
            if (highestValue < card.symbol.ordinal()){
                highestValue = card.symbol.ordinal();
            }
        }
        return highestValue;
    }


    /**
     * The strict comparison keeps the first of several equally ranked cards; an empty list returns
     * null.
     */
    public static Card getHighestCard(List<Card> cards){
        Card highestCard = null;
        for(Card card: cards){
            if (highestCard == null || highestCard.symbol.ordinal() < card.symbol.ordinal()){
                highestCard = card;
            }
        }
        return highestCard;
    }


    public static int getHighestCardOrdinalForSuit(List<Card> cards, Suit suit){
        return getHighestCardOrdinal(getCardsHavingSuit(cards, suit));
    }


    public static Card getHighestCardForSuit(List<Card> cards, Suit suit) {
        return getHighestCard(getCardsHavingSuit(cards, suit));
    }


    public static Card getCardHavingSuitAndSymbol(List<Card> ownVisibleCards, Suit suit, Symbol symbol) {
        Card card;
            for (Iterator<Card> iterator = ownVisibleCards.iterator(); iterator.hasNext();){
                card = iterator.next();
                if (card.suit.equals(suit) && card.symbol.equals(symbol)){
                    return card;
                }

            }
        return null;
    }

    public static boolean containsCardHavingSuitAndSymbol(List<Card> cards, Suit suit, Symbol symbol){
        return getCardHavingSuitAndSymbol(cards, suit, symbol) != null;
    }


    /**
     * The ordinal comparison is strict: with Ace as the symbol, only a Ten of that suit qualifies,
     * or a card whose symbol is Unknown.
     */
    public static List<Card> getCardsWithSuitWorthMoreThenSymbol(List<Card> cards, Suit suit, Symbol symbol) {
        List<Card> moreValuableCards = new ArrayList<Card>();
        for (Card card : cards) {
            if (card.suit.equals(suit) && card.symbol.isLargerThen(symbol)) {
                moreValuableCards.add(card);
            }
        }
        return moreValuableCards;
    }

}
