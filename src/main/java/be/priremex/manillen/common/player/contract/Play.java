/*
 * Pairs a played card with a flag telling whether the opponent played it; toString requires the
 * card to be set.
 */
package be.priremex.manillen.common.player.contract;

public class Play {

    public Card card;

    public boolean playedByOpponent;

    public Play() {
        // NOP
    }

    public Play(Card card, boolean playedByOpponent) {
        this.card = card;
        this.playedByOpponent = playedByOpponent;
    }

    @Override
    public String toString() {
        return card.toString() + (playedByOpponent ? " (opponent)" : " (you)");
    }

}
