package be.priremex.manillen.models;

import be.priremex.manillen.models.cards.Card;

/**
 * Represents a card being played in a round.
 */
public class Play {

    /**
     * This is the models card type. Round maps it to the contract Card before counting points.
     */
    public Card card;
    public boolean playedByNorthernPlayer;

    public Play(Card card, boolean playedByNorthernPlayer) {
        this.card = card;
        this.playedByNorthernPlayer = playedByNorthernPlayer;
    }
}
