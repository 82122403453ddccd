package be.priremex.manillen.models;

import be.priremex.manillen.models.cards.CardType;
import be.priremex.manillen.models.cards.HandCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a hand consisting of 8 handcards.
 */
public class Hand implements Serializable {

    public Player player;
    public List<HandCard> cards;

    public Hand() {
        cards = new ArrayList<>(8);
    }

    /**
     * Creates one HandCard per entry in cardTypes, whatever the count. The capacity of 8 only
     * sizes the list.
     */
    public Hand(Player player, List<CardType> cardTypes) {
        this();

        this.player = player;
        for (CardType cardType : cardTypes) {
            HandCard handCard = new HandCard(cardType);
            // Each card gets a back-reference to this hand.
            handCard.hand = this;
            cards.add(handCard);
        }
    }

    public Hand deepCopy() {
        Hand hand = new Hand();
        hand.player = player; // still refers to the original player, careful

        hand.cards = new ArrayList<>(cards.size());
        for (HandCard card : cards) {
            HandCard clone = card.deepCopy();
            clone.hand = hand; // make sure this is the new hand (which is now the reference of clone)
            hand.cards.add(clone);
        }

        return hand;
    }
}
