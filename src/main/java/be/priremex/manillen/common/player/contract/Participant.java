/*
 * Holds one player's cards and derives views from them using the flags isDeckCard and isVisible:
 * hand cards, face-up and face-down deck cards, and combinations of these. Every query builds a
 * new list, so callers may modify the result without touching cards.
 */
package be.priremex.manillen.common.player.contract;

import java.util.ArrayList;
import java.util.List;

public class Participant {

    public List<Card> cards;

    public List<Card> getAllCards() {
        List<Card> clone = new ArrayList<Card>();
        clone.addAll(this.cards);
        return clone;
    }

    /**
     * Selects by the deck flag only, so a hand card with an unknown suit or symbol is still
     * included.
     */
    public List<Card> getHandCards() {
        List<Card> handCards = new ArrayList<Card>();
        for (Card card : this.cards) {
            if (card.isDeckCard == false) {
                handCards.add(card);
            }
        }
        return handCards;
    }

    public List<Card> getVisibleDeckCards() {
        List<Card> deckCards = new ArrayList<Card>();
        for (Card card : this.cards) {
            if (card.isDeckCard && card.isVisible()) {
                deckCards.add(card);
            }
        }
        return deckCards;
    }

    public List<Card> getInvisibleDeckCards() {
        List<Card> deckCards = new ArrayList<Card>();
        for (Card card : this.cards) {
            if (card.isDeckCard && !card.isVisible()) {
                deckCards.add(card);
            }
        }
        return deckCards;
    }

    /**
     * Face-down deck cards come first, then face-up ones.
     */
    public List<Card> getDeckCards() {
        List<Card> result = getInvisibleDeckCards();
        result.addAll(getVisibleDeckCards());
        return result;
    }

    /**
     * Combines all hand cards, hidden or not, with the face-up deck cards; face-down deck cards
     * are left out.
     */
    public List<Card> getVisibleCards() {
        List<Card> result = getHandCards();
        result.addAll(getVisibleDeckCards());
        return result;
    }


    /**
     * Keeps a face-up deck card when some face-down deck card shares its deckNumber, for example a
     * face-up and a face-down card both numbered 3. The card is added once per such match, so it
     * can appear more than once.
     */
    public List<Card> getCoveringCards() {
        List<Card> result = new ArrayList<Card>();
        List<Card> invisibleDCs = getInvisibleDeckCards();
        List<Card> visibleDCs   = getVisibleDeckCards();
        for (Card vdc: visibleDCs) {
            for (Card idc: invisibleDCs) {
                if (vdc.deckNumber == idc.deckNumber) {
                    result.add(vdc);
                }
            }
        }
        return result;
    }
    
    
    
    /**
     * Unlike AiUtil.getCardsHavingSuit, this skips cards whose suit or symbol is unknown.
     */
    public List<Card> getCardsHavingSuit(Suit suit) {
        List<Card> cardsHavingGivenSuit = new ArrayList<Card>();
        for (Card card : this.cards) {
            if (card.isVisible() && card.suit.equals(suit)) {
                cardsHavingGivenSuit.add(card);
            }
        }
        return cardsHavingGivenSuit;
    }

    public List<Card> getCardsHavingSuitAndWorthMoreThenSymbol(Suit suit, Symbol symbol) {
        List<Card> cardsHavingSuitAndWorthMoreThenGivenSymbol = new ArrayList<Card>();
        for (Card card : this.cards) {
            if (card.isVisible() && card.suit.equals(suit) && card.symbol.isLargerThen(symbol)) {
                cardsHavingSuitAndWorthMoreThenGivenSymbol.add(card);
            }
        }
        return cardsHavingSuitAndWorthMoreThenGivenSymbol;
    }
    
    public List<Card> getCardsHavingSymbol(Symbol symb) {
    	List<Card> result = new ArrayList<Card>();
    	for(Card c:this.getVisibleCards())
    	{
    		if(c.symbol.equals(symb))
    		{
    			result.add(c);
    		}
    	}
    	return result;
    }

    @Override
    public String toString() {
        return this.cards.toString();
    }
    
    public boolean hasNoHiddenDeckcards() {
    	return this.getInvisibleDeckCards().size() == 0;
    }

    
    /**
     * Sums Symbol.getPoints over getVisibleCards: a Jack in hand and a face-up Ten give 3 + 7 =
     * 10, while Sevens to Nines add nothing.
     */
    public int getTotalVisiblePoints() {
    	int result = 0;
    	for(Card c: this.getVisibleCards())
    	{
    		result += c.symbol.getPoints();
    	}
    	return result;
    	
    }
}
