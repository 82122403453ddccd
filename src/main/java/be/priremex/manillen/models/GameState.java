package be.priremex.manillen.models;

import be.priremex.manillen.models.cards.Card;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains an object representation of every element that is played on the table during a game.
 */
public class GameState implements Serializable {

    public Round currentRound;
    public boolean northBeginsRound;

    public boolean trumpWasTapped;
    public boolean trumpPickedByNorthernPlayer;
    public Suit trump;

    public ScoreMultiplier scoreMultiplier;

    public Player southPlayer; // theoretically human player
    public Player northPlayer; // theoretically AI player

    public List<EndRound> previousRounds;

    public GameState() {
        previousRounds = new ArrayList<>();
        scoreMultiplier = ScoreMultiplier.NO_MULTIPLIER;
    }

    /**
     * Includes played cards as well, because neither getHandCards() nor getDeckCards() filters on
     * isPlayed.
     */
    public List<Card> getAllCards() {
        List<Card> allCards = new ArrayList<>();
        allCards.addAll(northPlayer.getHandCards());
        allCards.addAll(northPlayer.getDeckCards());
        allCards.addAll(southPlayer.getHandCards());
        allCards.addAll(southPlayer.getDeckCards());
        return allCards;
    }

    public EndRound getPreviousRound() {
        // Returns null before any round has ended.
        return previousRounds.isEmpty() ? null : previousRounds.get(previousRounds.size() - 1);
    }

    public GameSummary getGameSummary() {
        GameSummary summary = new GameSummary();

        summary.gameFinished = gameFinished();

        // The flag selects south, so false yields north's total.
        summary.northPoints = getTotalAmountOfPoints(false);
        summary.southPoints = getTotalAmountOfPoints(true);

        summary.scoreMultiplier = scoreMultiplier;

        summary.northPickedTrump = trumpPickedByNorthernPlayer;
        summary.trump = trump;
        summary.trumpWasTappedByOtherPlayer = trumpWasTapped;
        return summary;
    }

    public boolean gameFinished() {
        // Every game contains a total of 16 rounds
        return previousRounds.size() == 16;
    }

    private int getTotalAmountOfPoints(boolean getPointsForSouthernPlayer) {
        int totalPoints = 0;

        for (EndRound round : previousRounds) {
            // Each ended round credits all of its points to exactly one side.
            if (round.southWon == getPointsForSouthernPlayer) {
                totalPoints += round.points;
            }
        }

        // Only points above 30 count. For example, 52 round points gives 22, and 22 × 2 = 44 under
        // MULTIPLY_BY_TWO. Totals of 30 or less score 0.
        int score = Math.max(0, totalPoints - 30);

        return scoreMultiplier.multiplier * score;
    }

    /**
     * suit must be non-null, or equals throws. Call this before registerTapDecision, because None
     * overwrites the multiplier with MULTIPLY_BY_TWO and would undo an earlier doubling.
     */
    public void setTrump(Suit suit, boolean trumpPickedByNorthernPlayer) {
        trump = suit;
        if (suit.equals(Suit.None)) {
            // player chose not to play with any trump, we automatically double the score multiplier
            scoreMultiplier = ScoreMultiplier.MULTIPLY_BY_TWO;
        }
        this.trumpPickedByNorthernPlayer = trumpPickedByNorthernPlayer;
    }

    public boolean humanPlayerGotAllManilleCards() {
        // check if south player won all 4 manille cards (10's)
        int numberOfManilleCards = 0;
        for (EndRound round : previousRounds) {
            if (round.southWon) {
                // Only Tens from rounds south won are counted, so all four must fall in south's
                // rounds.
                numberOfManilleCards += round.numberOfManilleCardsPlayed();
            }
        }

        return numberOfManilleCards == 4;
    }

    public void registerTapDecision(boolean trumpWasTapped) {
        if (trumpWasTapped) {
            // Trump has been tapped, score multiplier doubles (from two to four when it was already doubled,
            // e.g. when playing without trump)
            if (scoreMultiplier ==  ScoreMultiplier.MULTIPLY_BY_TWO) {
                // MULTIPLY_BY_FOUR is the ceiling; a tap at that level leaves the multiplier
                // unchanged.
                scoreMultiplier = ScoreMultiplier.MULTIPLY_BY_FOUR;
            }
            else if (scoreMultiplier == ScoreMultiplier.NO_MULTIPLIER) {
                scoreMultiplier = ScoreMultiplier.MULTIPLY_BY_TWO;
            }
        }
        // The decision is recorded even when it is false, in which case the multiplier is left as
        // it was.
        this.trumpWasTapped = trumpWasTapped;
    }
}
