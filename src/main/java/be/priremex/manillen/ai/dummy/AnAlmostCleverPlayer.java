/*
 * Plays a random card when leading, as inherited. Otherwise it scores each legal card against the
 * round's first card under the remembered trump, then plays the card with the best signed score.
 * Trump selection is inherited from ABitLessDummyPlayer.
 */
package be.priremex.manillen.ai.dummy;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Round;
import be.priremex.manillen.common.player.contract.ScoreMultiplier;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.common.utils.PlayEvaluator;
import be.priremex.manillen.common.utils.ScoreEvaluation;
import be.priremex.manillen.common.utils.ScoreEvaluator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnAlmostCleverPlayer extends ABitLessDummyPlayer {

    /**
     * Set by trumpPicked; it is null until that call, and playCard passes it unchecked to
     * ScoreEvaluator.
     */
    private Suit trump;

    @Override
    public void trumpPicked(final Suit suit, final boolean pickedByOpponent, final ScoreMultiplier scoreMultiplier) {
        this.trump = suit;
    }

    @Override
    public String getUniqueIdentifier() {
        return this.getClass().getName();
    }

    @Override
    protected Card playCard(final GameState gameState, final Round currentRound) {
        final Card cardToPlay;
        final boolean firstPlayerInRound = currentRound.plays.isEmpty();
        if (firstPlayerInRound) {
            cardToPlay = super.playCard(gameState, currentRound);
        } else {
            // Only the round's first card is compared, even when later cards are already on the
            // table.
            final Card opponentCard = currentRound.plays.get(0).card;
            final List<Card> validCards = new ArrayList<>();

            for (Card myCard : gameState.getAllCards()) {
                if (PlayEvaluator.isValidPlay(gameState, currentRound, myCard)) {
                    validCards.add(myCard);
                }
            }

            if (validCards.isEmpty()) {
                throw new RuntimeException("No valid playable card found?!");
            }

            final Map<Card, ScoreEvaluation> evaluations = new HashMap<>();
            for (Card myCard : validCards) {
                final ScoreEvaluation evaluation = ScoreEvaluator.evaluateScore(myCard, opponentCard, true, trump);
                evaluations.put(myCard, evaluation);
            }

            // Points count positive when this player wins the trick and negative when the opponent
            // does. Winning 5 scores +5 and losing 3 scores -3, so the 5-point win is chosen; if
            // every card loses, -1 beats -10 and the cheapest loss is picked.
            int maximumScore = Integer.MIN_VALUE;
            for (Map.Entry<Card, ScoreEvaluation> entry : evaluations.entrySet()) {
                int points = entry.getValue().points;
                if (entry.getValue().opponentWins) {
                    points *= -1;
                }
                maximumScore = Math.max(maximumScore, points);
            }
            // The second pass recomputes the same signed scores and returns the first match; when
            // several cards tie, the HashMap's iteration order decides which one is played.
            for (Map.Entry<Card, ScoreEvaluation> entry : evaluations.entrySet()) {
                int points = entry.getValue().points;
                if (entry.getValue().opponentWins) {
                    points *= -1;
                }

                if (points == maximumScore) {
                    return entry.getKey();
                }
            }

            throw new RuntimeException("YOU SHALL NOT PASS!!!");
        }

        return cardToPlay;
    }
}
