/*
 * Card suits plus None and Unknown. None maps to a doubled score, and getAllSuits returns a new
 * list holding only the four real suits, ordered Clubs, Hearts, Diamonds, Spades.
 */
package be.priremex.manillen.common.player.contract;

import java.util.ArrayList;
import java.util.List;

public enum Suit {

    Clubs, Diamonds, Spades, Hearts, None, Unknown;

    public ScoreMultiplier getScoreMultiplier() {
        return (this.equals(None)) ? ScoreMultiplier.MULTIPLY_BY_TWO : ScoreMultiplier.NO_MULTIPLIER;
    }

    public static List<Suit> getAllSuits() {
        List<Suit> result = new ArrayList<Suit>();
        result.add(Suit.Clubs);
        result.add(Suit.Hearts);
        result.add(Suit.Diamonds);
        result.add(Suit.Spades);
        return result;
    }

}
