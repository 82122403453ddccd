/*
 * A card in a player's front deck; it shows its face when played, when it is the upper card, or
 * when it is the lower card under a played upper card.
 */
package be.priremex.manillen.models.cards;

import be.priremex.manillen.models.Deck;
import be.priremex.manillen.models.TableSide;
import be.priremex.manillen.utils.CardLocationHelper;

import com.badlogic.gdx.math.Vector2;

public class DeckCard extends Card{
    public Deck deck;

    public DeckCard(){}

    public DeckCard(CardType cardType) {
        super(cardType);
    }

    @Override
    public Vector2 getInitialCardLocation() {
        // The deck's position in its owner's deck list, the owner's side and whether this is the
        // upper card are all passed to the helper.
        int deckIndex = deck.frontDecks.decks.indexOf(deck);
        boolean north = deck.frontDecks.player.tableSide == TableSide.NORTH;
        return CardLocationHelper.getInitialLocationForNthFrontdeckCard(deckIndex, north, deck.upperDeckCard == this);
    }

    @Override
    public boolean frontUp() {
        return this.isPlayed() || this == deck.upperDeckCard || (deck.upperDeckCard.isPlayed() && this == deck.lowerDeckCard);
    }

    public int getDeckNumber(){
        return this.deck.frontDecks.decks.indexOf(this.deck);
    }

    /**
     * The clone shares the same deck and type objects and keeps the id and played flag, but gets
     * no image actor.
     */
    public DeckCard deepClone(){
        DeckCard clone = new DeckCard();
        clone.deck = this.deck;
        clone.cardType = this.cardType;
        clone.uniqueId = this.uniqueId;
        clone.played = this.played;

        return clone;
    }
}
