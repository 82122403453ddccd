/*
 * Pairs two cards in a pile where the upper card lies on the lower one, and works out which card
 * is currently visible and which is hidden from what has been played.
 */
package be.priremex.manillen.models;

import be.priremex.manillen.models.cards.DeckCard;

import java.io.Serializable;

/**
 * Represents a deck, consisting of a visible card and a hidden card.
 */
public class Deck implements Serializable {

    public FrontDecks frontDecks;

    public DeckCard upperDeckCard;
    public DeckCard lowerDeckCard;

    public Deck() {

    }

    public Deck(DeckCard upperDeckCard, DeckCard lowerDeckCard) {
        this.upperDeckCard = upperDeckCard;
        this.lowerDeckCard = lowerDeckCard;

        // Back-references let each card find its pile, so neither card may be null here.
        this.upperDeckCard.deck = this;
        this.lowerDeckCard.deck = this;
    }

    public boolean allCardsWerePlayed() {
        return upperDeckCard.isPlayed() && lowerDeckCard.isPlayed();
    }

    public DeckCard getCard(boolean visibleDeckCard) {
        return visibleDeckCard ? getVisibleCard() : getHiddenCard();
    }

    public DeckCard getVisibleCard() {
        // Checks the upper card first, then the lower: with the upper played and the lower not,
        // the lower card is visible; with both played, the result is null.
        return !upperDeckCard.isPlayed() ? upperDeckCard : !lowerDeckCard.isPlayed() ? lowerDeckCard : null;
    }

    public DeckCard getHiddenCard() {
        // The lower card counts as hidden only while the upper card still covers it; once the
        // upper card is played, there is no hidden card.
        return !upperDeckCard.isPlayed() ? lowerDeckCard : null;
    }

    public Deck deepCopy() {
        Deck clone = new Deck();
        clone.frontDecks = frontDecks; // still refers to the original front decks
        clone.upperDeckCard = upperDeckCard.deepClone();
        clone.upperDeckCard.deck = clone;

        clone.lowerDeckCard = lowerDeckCard.deepClone();
        clone.lowerDeckCard.deck = clone;
        return clone;
    }
}
