/*
 * Builds a player's four two-card piles from a list of card types, and can deep-copy them while
 * pointing each copied pile back to the new owner.
 */
package be.priremex.manillen.models;

import be.priremex.manillen.models.cards.CardType;
import be.priremex.manillen.models.cards.DeckCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains 4 decks (piles of 2 cards) of cards.
 */
public class FrontDecks implements Serializable {

    public Player player;
    public List<Deck> decks;

    public FrontDecks() {
        decks = new ArrayList<>(4);
    }

    public FrontDecks(Player player, List<CardType> cardTypes) {
        this();

        this.player = player;

        // cardTypes needs at least 8 entries, consumed in pairs: deck 0 takes indices 0 and 1 and
        // deck 3 takes 6 and 7, with the even index becoming the upper card.
        for (int deckIndex = 0; deckIndex < 4; deckIndex++) {
            DeckCard upperDeckCard = new DeckCard(cardTypes.get(deckIndex * 2)); // is not hidden
            DeckCard lowerDeckCard = new DeckCard(cardTypes.get(deckIndex * 2 + 1)); // is hidden

            Deck deck = new Deck(upperDeckCard, lowerDeckCard);
            deck.frontDecks = this;
            decks.add(deck);
        }
    }

    /**
     * Cards and piles are new objects but player is shared, so Player.deepCopy reassigns it
     * afterwards.
     */
    public FrontDecks deepCopy() {
        FrontDecks frontdecks = new FrontDecks();
        frontdecks.player = player; // still refers to the original player, careful!

        frontdecks.decks = new ArrayList<>(decks.size());
        for (Deck deck : decks) {
            Deck clone = deck.deepCopy();
            clone.frontDecks = frontdecks; // make sure back-reference points to new object
            frontdecks.decks.add(clone);
        }

        return frontdecks;
    }
}
