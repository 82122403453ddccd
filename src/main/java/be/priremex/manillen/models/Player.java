/*
 * Gives list views of one player's cards, held in a Hand and a FrontDecks that each point back to
 * this player. Every getter builds a new list on each call, so callers can change the result
 * without touching the model. While hand or frontDecks is unset, the matching getters return an
 * empty list. deepCopy clones both parts and points their back-references to the copy.
 */
package be.priremex.manillen.models;

import be.priremex.manillen.models.cards.Card;
import be.priremex.manillen.models.cards.CardType;
import be.priremex.manillen.models.cards.DeckCard;
import be.priremex.manillen.models.cards.HandCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a player, either AI or human player. Each player is identified by its side and consists
 * of a hand, 8 handcards, and 4 front decks, 4 hidden and 4 visible cards.
 * In total, each player has 16 cards.
 */
public class Player implements Serializable {

    public TableSide tableSide;
    public Hand hand;
    public FrontDecks frontDecks;

    public Player(TableSide tableSide) {
        this.tableSide = tableSide;
    }

    public List<CardType> getHandCardTypes() {
        List<CardType> cardTypes = new ArrayList<>();

        for (Card handCard : getHandCards()) {
            cardTypes.add(handCard.cardType);
        }

        return cardTypes;
    }

    public List<CardType> getHandCardTypes(boolean played) {
        List<CardType> cardTypes = new ArrayList<>();

        for (Card handCard : getHandCards(played)) {
            cardTypes.add(handCard.cardType);
        }

        return cardTypes;
    }

    public List<HandCard> getHandCards() {
        List<HandCard> cards = new ArrayList<>();
        // A player whose hand is not yet dealt yields an empty list instead of failing.
        if (hand != null) {
            for (HandCard handCard : hand.cards) {
                cards.add(handCard);
            }
        }
        return cards;
    }

    public List<HandCard> getHandCards(boolean played) {
        List<HandCard> cards = new ArrayList<>();
        if (hand != null) {
            for (HandCard handCard : hand.cards) {
                // played=false gives the cards still available to play; true gives those already
                // used.
                if(handCard.isPlayed() == played){
                    cards.add(handCard);
                }
            }
        }
        return cards;
    }

    public List<CardType> getDeckCardTypes(boolean visibleDeckCards) {
        List<CardType> cardTypes = new ArrayList<>();

        for (DeckCard card : getDeckCards(visibleDeckCards)) {
            cardTypes.add(card.cardType);
        }

        return cardTypes;
    }

    public List<DeckCard> getDeckCards(boolean visibleDeckCards) {
        List<DeckCard> cards = new ArrayList<>();
        if (frontDecks != null) {
            for (Deck deck : frontDecks.decks) {
                // At most one card per pile, either the visible or the hidden one, so a pile that
                // has no such card left adds nothing; four full piles yield 4 cards.
                DeckCard deckCard = deck.getCard(visibleDeckCards);
                if (deckCard != null) {
                    cards.add(deckCard);
                }
            }
        }
        return cards;
    }

    public List<DeckCard> getDeckCards() {
        List<DeckCard> cards = new ArrayList<>();
        if (frontDecks != null) {
            for (Deck deck : frontDecks.decks) {
                // Both cards of every pile, lower before upper, whether played or not, so four
                // full piles yield 8 cards.
                for (DeckCard deckCard : new DeckCard[] { deck.lowerDeckCard, deck.upperDeckCard }) {
                    if (deckCard != null) {
                        cards.add(deckCard);
                    }
                }
            }
        }
        return cards;
    }

    public Player deepCopy() {
        Player player = new Player(tableSide);
        player.hand = hand.deepCopy();
        // Hand.deepCopy keeps the old player, so pointing the copy back here keeps the cloned
        // objects separate; hand and frontDecks must both be set before copying.
        player.hand.player = player;

        player.frontDecks = frontDecks.deepCopy();
        player.frontDecks.player = player;
        return player;
    }
}
