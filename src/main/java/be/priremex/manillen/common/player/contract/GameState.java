/*
 * Snapshot of a game handed to players, holding both participants, the trump, the multiplier and
 * earlier rounds. Each card-listing method starts from a new list built by self's Participant
 * method and appends the opponent's matching cards, so self's cards always come first.
 */
package be.priremex.manillen.common.player.contract;

import java.util.List;

public class GameState {

    public Participant opponent;

    public List<EndRound> previousRounds;

    /**
     * The multiplier to be multiplied with the end result of pretty much anything.
     */
    public ScoreMultiplier scoreMultiplier;

    public Participant self;

    public Suit trump;
    
    public boolean trumpWasTapped;
    
    /**
     * Adding to self's list leaves self's cards field untouched, because Participant.getAllCards
     * returns a copy.
     */
    public List<Card> getAllCards() {
        List<Card> cards = self.getAllCards();
        cards.addAll(opponent.getAllCards());
        return cards;
    }

    public List<Card> getAllInvisibleCards() {
        List<Card> cards = self.getInvisibleDeckCards();
        cards.addAll(opponent.getInvisibleDeckCards());
        return cards;
    }
    
    public List<Card> getAllCoveringCards() {
		List<Card> result = self.getCoveringCards();
		result.addAll(opponent.getCoveringCards());
		return result;
	}

    /**
     * Writes one labeled line per field; trumpWasTapped is not included.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("- Self: ").append(self).append("\n");
        builder.append("- Opponent: ").append(opponent).append("\n");
        builder.append("- Trump: ").append(trump).append("\n");
        builder.append("- Score multiplier: ").append(scoreMultiplier).append("\n");
        builder.append("- Previous rounds: ").append(previousRounds).append("\n");
        return builder.toString();
    }


}
