/*
 * Checks the game's rules directly on their classes, with no device or rendering: PlayEvaluator
 * for which card may be played, ScoreEvaluator for who takes a trick, the models GameState and
 * GameTreeState for game and match scores, and LeaderboardPointsCalculator and Scores for kept
 * points and shares. Small helpers build only the state each rule reads. valid builds a contract
 * GameState that holds just the trump and one's own hand, and a round that holds at most the led
 * card. game builds sixteen finished tricks whose points all sit in the first two.
 */
package be.priremex.manillen;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Participant;
import be.priremex.manillen.common.player.contract.Play;
import be.priremex.manillen.common.player.contract.Round;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.common.player.contract.Symbol;
import be.priremex.manillen.common.utils.PlayEvaluator;
import be.priremex.manillen.common.utils.ScoreEvaluation;
import be.priremex.manillen.common.utils.ScoreEvaluator;
import be.priremex.manillen.models.EndRound;
import be.priremex.manillen.models.GameSummary;
import be.priremex.manillen.models.GameTreeState;
import be.priremex.manillen.models.GameWinner;
import be.priremex.manillen.models.ScoreMultiplier;
import be.priremex.manillen.preferences.Score;
import be.priremex.manillen.preferences.Scores;
import be.priremex.manillen.utils.LeaderboardPointsCalculator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the game rests on: which cards may be played, who takes a trick, what a game and
 * a match score, and the points and percentages that are kept.
 */
public class RulesTest {

    /**
     * Gives the card an id joined from suit and symbol with a space, so a card built twice by this
     * helper carries equal ids; bare new Card objects keep no id.
     */
    private static Card card(Suit suit, Symbol symbol) {
        Card card = new Card(suit, symbol);
        card.uniqueId = suit + " " + symbol;
        return card;
    }

    /**
     * A null led card leaves the round empty, so the played card is judged as a lead; otherwise
     * the round holds the led card as its one play.
     */
    private static boolean valid(Suit trump, Card led, Card played, Card... hand) {
        GameState gameState = new GameState();
        gameState.trump = trump;
        gameState.self = new Participant();
        // The hand is copied into an ArrayList, so self's cards form a list that can be changed,
        // unlike the fixed-size list from Arrays.asList.
        gameState.self.cards = new ArrayList<>(Arrays.asList(hand));
        Round round = new Round();
        if (led != null) {
            round.plays.add(new Play(led, true));
        }
        return PlayEvaluator.isValidPlay(gameState, round, played);
    }

    @Test
    public void aLeadMayBeAnyOwnVisibleCard() {
        Card clubsSeven = card(Suit.Clubs, Symbol.Seven);
        Card hidden = new Card();
        hidden.uniqueId = "hidden";
        hidden.isDeckCard = true;
        // A card is a valid lead only if it is in one's own hand and not a deck card; a hidden
        // deck card fails even while it is held.
        assertTrue(valid(Suit.Hearts, null, clubsSeven, clubsSeven, hidden));
        assertFalse("a hidden card", valid(Suit.Hearts, null, hidden, clubsSeven, hidden));
        assertFalse("another's card", valid(Suit.Hearts, null, card(Suit.Spades, Symbol.Ten), clubsSeven));
        // Neither card has an id here, so a played card that lacks an id still fails when it is
        // not the one held.
        assertFalse("another's card, both without an id", valid(Suit.Hearts, null, new Card(Suit.Spades, Symbol.Ten), new Card(Suit.Clubs, Symbol.Seven)));
    }

    @Test
    public void theLedSuitIsFollowedHigherWhenPossible() {
        // Against the King of Hearts, the Ten counts as higher and the Seven as lower; Spades are
        // trump in every case below.
        Card led = card(Suit.Hearts, Symbol.King);
        Card higher = card(Suit.Hearts, Symbol.Ten);
        Card lower = card(Suit.Hearts, Symbol.Seven);
        Card other = card(Suit.Clubs, Symbol.Ace);
        Card trump = card(Suit.Spades, Symbol.Seven);
        assertTrue(valid(Suit.Spades, led, higher, higher, lower, other));
        assertFalse("lower while holding higher", valid(Suit.Spades, led, lower, higher, lower, other));
        assertTrue("lower when nothing is higher", valid(Suit.Spades, led, lower, lower, other));
        assertFalse("another suit while able to follow", valid(Suit.Spades, led, other, lower, other));
        assertFalse("a trump while able to follow", valid(Suit.Spades, led, trump, lower, trump));
    }

    @Test
    public void withoutTheLedSuitATrumpMustBePlayedIfHeld() {
        // No Hearts are held, so a trump held must be played; with Suit.None there is no trump to
        // force, and any card goes.
        Card led = card(Suit.Hearts, Symbol.King);
        Card other = card(Suit.Clubs, Symbol.Ace);
        Card trump = card(Suit.Spades, Symbol.Seven);
        assertTrue(valid(Suit.Spades, led, trump, trump, other));
        assertFalse(valid(Suit.Spades, led, other, trump, other));
        assertTrue("no trump held", valid(Suit.Spades, led, other, other));
        assertTrue("a game without trump", valid(Suit.None, led, other, other, trump));
    }

    @Test
    public void theTrickGoesToTheHigherCardOfTheLedSuitOrToATrump() {
        // evaluateScore takes south's card, then north's, then whether north led, then the trump,
        // and gives the trick's points and whether north wins it. Ten and King of Hearts make 8
        // whichever side holds them, so the Ten takes the trick. A Clubs Seven with the Ten makes
        // 5 and with the King 3, so the Seven adds nothing. The Seven wins only as trump: with
        // Spades trump, the led King takes it.
        Card heartsTen = card(Suit.Hearts, Symbol.Ten);
        Card heartsKing = card(Suit.Hearts, Symbol.King);
        Card clubsSeven = card(Suit.Clubs, Symbol.Seven);
        assertEquals(new ScoreEvaluation(8, false), ScoreEvaluator.evaluateScore(heartsTen, heartsKing, true, Suit.Clubs));
        assertEquals(new ScoreEvaluation(8, true), ScoreEvaluator.evaluateScore(heartsKing, heartsTen, false, Suit.Clubs));
        assertEquals("trump beats", new ScoreEvaluation(5, false), ScoreEvaluator.evaluateScore(clubsSeven, heartsTen, true, Suit.Clubs));
        assertEquals("trumped", new ScoreEvaluation(5, true), ScoreEvaluator.evaluateScore(heartsTen, clubsSeven, false, Suit.Clubs));
        assertEquals("led card wins", new ScoreEvaluation(3, true), ScoreEvaluator.evaluateScore(clubsSeven, heartsKing, true, Suit.Spades));
        assertEquals("led card wins", new ScoreEvaluation(3, false), ScoreEvaluator.evaluateScore(heartsKing, clubsSeven, false, Suit.Spades));
    }

    /**
     * Tricks alternate, with south winning the even ones; only tricks 0 and 1 carry points,
     * south's southPoints and north's 60 minus that, so every game here totals 60.
     */
    private static be.priremex.manillen.models.GameState game(int southPoints) {
        be.priremex.manillen.models.GameState game = new be.priremex.manillen.models.GameState();
        for (int i = 0; i < 16; i++) {
            EndRound round = new EndRound();
            round.southWon = i % 2 == 0;
            round.points = i < 2 ? (round.southWon ? southPoints : 60 - southPoints) : 0;
            game.previousRounds.add(round);
        }
        return game;
    }

    @Test
    public void aGameScoresThePointsAboveThirtyTimesItsMultiplier() {
        // With 41 to 19, south scores 41 - 30 = 11 and north nothing, since only points above
        // thirty count.
        be.priremex.manillen.models.GameState plain = game(41);
        plain.setTrump(be.priremex.manillen.models.Suit.Hearts, false);
        GameSummary summary = plain.getGameSummary();
        assertTrue(summary.gameFinished);
        assertEquals(11, summary.southPoints);
        assertEquals(0, summary.northPoints);
        assertEquals(GameWinner.SOUTH, summary.winner());

        // North holds 40, which is 10 above thirty; tapping doubles that to 20.
        be.priremex.manillen.models.GameState tapped = game(20);
        tapped.setTrump(be.priremex.manillen.models.Suit.Hearts, false);
        tapped.registerTapDecision(true);
        assertEquals(20, tapped.getGameSummary().northPoints);

        // With no trump, 35 gives south 5 doubled to 10. Declining a tap keeps the multiplier at
        // two, one tap makes it four, giving 20, and a further tap leaves it at four.
        be.priremex.manillen.models.GameState noTrump = game(35);
        noTrump.setTrump(be.priremex.manillen.models.Suit.None, true);
        assertEquals(10, noTrump.getGameSummary().southPoints);
        noTrump.registerTapDecision(false);
        assertEquals(ScoreMultiplier.MULTIPLY_BY_TWO, noTrump.scoreMultiplier);
        noTrump.registerTapDecision(true);
        assertEquals(20, noTrump.getGameSummary().southPoints);
        noTrump.registerTapDecision(true);
        assertEquals("at most four times", ScoreMultiplier.MULTIPLY_BY_FOUR, noTrump.scoreMultiplier);

        // At 30 each neither side is above thirty, so the game is a draw and the winner gets 0.
        be.priremex.manillen.models.GameState draw = game(30);
        draw.setTrump(be.priremex.manillen.models.Suit.None, false);
        assertEquals(GameWinner.DRAW, draw.getGameSummary().winner());
        assertEquals(0, draw.getGameSummary().getPointsForWinner());
    }

    private static GameSummary summary(int north, int south) {
        GameSummary summary = new GameSummary();
        summary.northPoints = north;
        summary.southPoints = south;
        return summary;
    }

    @Test
    public void aMatchEndsWhenAPlayerReaches101() {
        // North has 60 + 40 = 100 and south 80, so no one has reached 101 yet and north leads.
        // South's 21 brings south to exactly 101, which ends the match with south ahead.
        GameTreeState match = new GameTreeState();
        match.gameSummaries.add(summary(60, 0));
        match.gameSummaries.add(summary(0, 80));
        match.gameSummaries.add(summary(40, 0));
        assertFalse(match.gameTreeEnd());
        assertTrue(match.northernPlayerHasMostPoints());
        match.gameSummaries.add(summary(0, 21));
        assertTrue(match.gameTreeEnd());
        assertFalse(match.northernPlayerHasMostPoints());
        assertEquals(101, match.getTotalPointsForPlayer(false));
    }

    @Test
    public void leaderboardPointsGrowWithTheOpponentsStrength() {
        // With the first flag false, the points are the level plus one, so 1, 2 and 3. With it
        // true, they are ten plus five per level, so 10, 15 and 20. Setting the last flag at level
        // 0 gives what level 2 gives in both cases.
        assertEquals(1, LeaderboardPointsCalculator.calculateLeaderboardPoints(false, 0, false));
        assertEquals(2, LeaderboardPointsCalculator.calculateLeaderboardPoints(false, 1, false));
        assertEquals(3, LeaderboardPointsCalculator.calculateLeaderboardPoints(false, 2, false));
        assertEquals(3, LeaderboardPointsCalculator.calculateLeaderboardPoints(false, 0, true));
        assertEquals(10, LeaderboardPointsCalculator.calculateLeaderboardPoints(true, 0, false));
        assertEquals(15, LeaderboardPointsCalculator.calculateLeaderboardPoints(true, 1, false));
        assertEquals(20, LeaderboardPointsCalculator.calculateLeaderboardPoints(true, 2, false));
        assertEquals(20, LeaderboardPointsCalculator.calculateLeaderboardPoints(true, 0, true));
    }

    private static Score score(int aiLevel, GameWinner winner) {
        Score score = new Score();
        score.aiLevel = aiLevel;
        score.gameWinner = winner;
        return score;
    }

    @Test
    public void scoresGiveTheShareWonPerStrengthAndInTotal() {
        // Level 1 has two south wins in three games, so 2/3. Level 2 has only a draw, so 0. Level
        // 0 has no entries at all. Across all four scores south won two, so 0.5.
        Scores scores = new Scores();
        scores.listOfScores.add(score(1, GameWinner.SOUTH));
        scores.listOfScores.add(score(1, GameWinner.SOUTH));
        scores.listOfScores.add(score(1, GameWinner.NORTH));
        scores.listOfScores.add(score(2, GameWinner.DRAW));
        assertTrue(scores.hasRegistrationsAgainstAiLevel(1));
        assertFalse(scores.hasRegistrationsAgainstAiLevel(0));
        assertEquals(2 / 3f, scores.getPercentageWon(1, GameWinner.SOUTH), 1e-6);
        assertEquals(0f, scores.getPercentageWon(2, GameWinner.SOUTH), 1e-6);
        assertEquals(0.5f, scores.getPercentageWon(GameWinner.SOUTH), 1e-6);
    }
}
