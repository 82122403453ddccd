/*
 * Plays a two-player trick game by keeping sets of unplayed cards, own cards, cards the opponent
 * can hold and cards it probably holds. startNewGame seeds them from the dealt cards, and endRound
 * removes played cards and narrows the opponent's sets from how it followed. playCardAdvanced
 * refreshes the sets from newly visible deck cards before asking Heuristic for a move.
 * playCardMinMax hands every remaining card to MinMax once no deck cards are hidden, with playCard
 * as a simple fallback rule.
 */
package be.ralnevik.manillen.ai;

import be.ralnevik.manillen.ai.minmax.EnumCard;
import be.ralnevik.manillen.ai.minmax.Heuristic;
import be.ralnevik.manillen.ai.minmax.MinMax;
import be.priremex.manillen.ai.dummy.AnAlmostCleverPlayer;
import be.priremex.manillen.ai.util.AiUtil;
import be.priremex.manillen.ai.util.Logger;
import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.EndRound;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Play;
import be.priremex.manillen.common.player.contract.Round;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.common.player.contract.Symbol;
import be.priremex.manillen.common.utils.PlayEvaluator;
import be.priremex.manillen.common.utils.ScoreEvaluation;
import be.priremex.manillen.common.utils.ScoreEvaluator;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Kramnik extends AnAlmostCleverPlayer {

    /**
     * Every card not yet played in a finished round; endRound removes each played card.
     */
    protected EnumSet<EnumCard> cardsLeft = EnumSet.allOf(EnumCard.class);
    /**
     * Cards known to be in this player's hand: dealt visible cards plus deck cards as they turn
     * up, minus cards played.
     */
    protected EnumSet<EnumCard> aiHand = EnumSet.noneOf(EnumCard.class);
    /**
     * Cards the opponent can still hold; it shrinks by inference, and only playCardAdvanced adds
     * the opponent's visible deck cards back.
     */
    protected EnumSet<EnumCard> humanHand = EnumSet.allOf(EnumCard.class);
    /**
     * Softer guess at the opponent's hand; each update ends with retainAll so it stays a subset of
     * humanHand.
     */
    protected EnumSet<EnumCard> probableHumanHand = EnumSet.allOf(EnumCard.class);

    private boolean writeOutput = false;

    @Override
    public void startNewGame(GameState initialGameState) {
        cardsLeft = EnumSet.allOf(EnumCard.class);
        humanHand = EnumSet.allOf(EnumCard.class);
        probableHumanHand = EnumSet.allOf(EnumCard.class);
        aiHand = EnumSet.noneOf(EnumCard.class);
        for (Card c : initialGameState.self.getVisibleCards()) {
            aiHand.add(EnumCard.getEnum(c));
        }
        // aiHand has to be complete before it is removed from the opponent sets.
        humanHand.removeAll(aiHand);
        probableHumanHand.retainAll(humanHand);
    }

    protected Suit pickTrumpAdvanced(GameState initialGameState) {
        // Scores each suit as 3 per own card minus 1 per opponent card, with tie-breakers scaled
        // down by powers of ten. Example: own 4 and opponent 2 in Clubs gives about 10, own 3 and
        // opponent 0 in Spades about 9, so Clubs wins. Strict > keeps the earlier suit on an exact
        // tie.
        Suit best = Suit.Unknown;
        double mostValue = Double.NEGATIVE_INFINITY;
        for (Suit suit : new Suit[]{Suit.Clubs, Suit.Diamonds, Suit.Spades, Suit.Hearts}) {
            List<Card> self = initialGameState.self.getCardsHavingSuit(suit);
            List<Card> opponent = initialGameState.opponent.getCardsHavingSuit(suit);
            double newValue = self.size() * 3 - opponent.size() + 0.001 * (AiUtil.getTotalOrdinal(self) - AiUtil.getTotalOrdinal(opponent))
                    + 0.0001 * (AiUtil.getTotalEstimate(self) - AiUtil.getTotalEstimate(opponent))
                    + 0.00001 * (AiUtil.getHighestCardOrdinal(self) - AiUtil.getHighestCardOrdinal(opponent))
                    + 0.000001 * (AiUtil.getHighestCardOrdinal(self));
            if (newValue > mostValue) {
                mostValue = newValue;
                best = suit;
            }
        }
        assert !best.equals(Suit.Unknown);

        // A hand with strong Tens may swap the chosen suit for Suit.None.
        if (goTrumpless(initialGameState, best)) best = Suit.None;

        return best;
    }

    @Override
    public void endRound(GameState gameState, EndRound endedRnd) {
        for (Play p : endedRnd.plays) {
            cardsLeft.remove(EnumCard.getEnum(p.card));
        }


        // getPlay(false) is taken as this player's card and getPlay(true) as the opponent's.
        Card aiCard = endedRnd.getPlay(false).card;
        aiHand.remove(EnumCard.getEnum(aiCard));

        Card humanCard = endedRnd.getPlay(true).card;
        humanHand.remove(EnumCard.getEnum(humanCard));

        // The opponent's sets are narrowed only when this player led, so the opponent was
        // answering a known card.
        if (endedRnd.startedBySelf()) {
            if (aiCard.suit.equals(humanCard.suit)) {
                // Opponent followed suit and lost: cards of that suit above this player's card are
                // ruled out, and lower ones leave only the probable set unless the opponent threw
                // a Seven, Eight or Nine.
                if (aiCard.symbol.isLargerThen(humanCard.symbol)) {
                    for (EnumCard c : EnumCard.suits.get(aiCard.suit.ordinal())) {
                        if (c.getSymbol() > aiCard.symbol.ordinal()) {
                            humanHand.remove(c);
                        } else if (humanCard.symbol != Symbol.Seven && humanCard.symbol != Symbol.Eight && humanCard.symbol != Symbol.Nine) {
                            probableHumanHand.remove(c);
                        }
                    }
                } else {
                    // Opponent followed suit and won: unless it used a Seven, Eight or Ten, the
                    // card after its winning card is taken as probably not held.
                    if (humanCard.symbol != Symbol.Seven && humanCard.symbol != Symbol.Eight && humanCard.symbol != Symbol.Ten) {
                        probableHumanHand.remove(EnumCard.getEnum(humanCard).getNext());
                    }
                }
            } else {
                // Opponent did not follow, so it holds none of the led suit; if it also did not
                // play trump, it holds no trump either.
                humanHand.removeAll(EnumCard.suits.get(aiCard.suit.ordinal()));
                if (!humanCard.suit.equals(gameState.trump)) {
                    humanHand.removeAll(EnumCard.suits.get(gameState.trump.ordinal()));
                }
            }
        }
        probableHumanHand.retainAll(humanHand);
    }

    @Override
    protected Card playCard(GameState gameState, Round currentRound) {
        // Leading: play the first valid Ten found, otherwise the valid card with the lowest symbol
        // ordinal, the first one found on ties. Following: play the card with the best signed
        // trick score.
        boolean firstPlayerInRound = currentRound.plays.isEmpty();

        if (firstPlayerInRound) {
            Iterator<Card> iterator = gameState.getAllCards().iterator();
            while (iterator.hasNext()) {
                Card card = iterator.next();
                if (PlayEvaluator.isValidPlay(gameState, currentRound, card)) {
                    if (card.symbol.equals(Symbol.Ten)) {
                        log(String.format("I'm playing first in this round and I own a Ten (%s). Let's play it!", card.toString()));
                        return card;
                    }
                }
            }
            int min = Integer.MAX_VALUE;
            Card minCard = null;
            iterator = gameState.getAllCards().iterator();
            while (iterator.hasNext()) {
                Card card = iterator.next();
                if (PlayEvaluator.isValidPlay(gameState, currentRound, card)) {
                    if (card.symbol.ordinal() < min) {
                        min = card.symbol.ordinal();
                        minCard = card;
                    }
                }
            }

            log(String.format("I'm playing first in this round and I don't have Ten's. Let's play %s which is the lowest valid card possible.", minCard.toString()));
            return minCard;

        } else {
            Card opponentCard = currentRound.plays.get(0).card;

            List<Card> validCards = new ArrayList<Card>();
            for (Card card : gameState.getAllCards()) {
                if (PlayEvaluator.isValidPlay(gameState, currentRound, card)) {
                    validCards.add(card);
                }
            }

            if (validCards.isEmpty()) {
                //This should be impossible to happen?
                throw new RuntimeException("No valid playable card found?!");
            }

            // Each valid reply is scored against the opponent's led card.
            Map<Card, ScoreEvaluation> evaluations = new HashMap<Card, ScoreEvaluation>();

            for (Card myCard : validCards) {
                ScoreEvaluation evaluation = ScoreEvaluator.evaluateScore(myCard, opponentCard, true, gameState.trump);
                evaluations.put(myCard, evaluation);
            }

            // The first pass finds the best signed score and the second returns a card that
            // reaches it. Example: a card winning a 4-point trick scores +4 and one losing a
            // 3-point trick scores -3, so +4 is chosen. Ties go by HashMap iteration order.
            int maximumScore = Integer.MIN_VALUE;

            Iterator<Map.Entry<Card, ScoreEvaluation>> iterator = evaluations.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Card, ScoreEvaluation> entry = iterator.next();

                int points = entry.getValue().points;

                if (entry.getValue().opponentWins) {
                    // points won by the opponent count as negative
                    points = points * -1;
                }

                maximumScore = Math.max(maximumScore, points);
            }

            iterator = evaluations.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Card, ScoreEvaluation> entry = iterator.next();

                int points = entry.getValue().points;

                if (entry.getValue().opponentWins) {
                    // points won by the opponent count as negative
                    points = points * -1;
                }

                if (points == maximumScore) {
                    if (points <= 0) {
                        log(String.format("I'm playing second in this round and can't beat the opponent's card. I want to minimize my loss so I'm throwing %s.", entry.getKey().toString()));
                    } else {
                        log(String.format("I'm playing second in this round and can beat the opponent's card. I want to maximize my gain so I'm throwing %s.", entry.getKey().toString()));
                    }
                    return entry.getKey();
                }
            }

            // Not reached: maximumScore comes from the same entries, so the second pass returns.
            throw new RuntimeException("YOU SHALL NOT PASS!!!");
        }
    }

    protected Card playCardAdvanced(GameState gameState, Round currentRound) {
        // Updates the hand sets with deck cards that have turned face up, then passes copies to
        // Heuristic and maps its answer back to a Card.
        boolean firstPlayerInRound = currentRound.plays.isEmpty();

        for (Card c : gameState.self.getVisibleDeckCards()) {
            aiHand.add(EnumCard.getEnum(c));
        }
        humanHand.removeAll(aiHand);
        // With the opponent's hand empty, its only cards are its visible deck cards, so humanHand
        // is rebuilt from exactly those below.
        if (gameState.opponent.getHandCards().isEmpty()) {
            humanHand = EnumSet.noneOf(EnumCard.class);
        }
        for (Card c : gameState.opponent.getVisibleDeckCards()) {
            humanHand.add(EnumCard.getEnum(c));
            probableHumanHand.add(EnumCard.getEnum(c));
        }
        if (!firstPlayerInRound) {
            // The card the opponent has just led is no longer in its hand.
            humanHand.remove(EnumCard.getEnum(currentRound.plays.get(0).card));
        }
        probableHumanHand.retainAll(humanHand);

        EnumSet<EnumCard> usedHumanHand;
        // Uses the probable set only if it has at least as many cards as the opponent shows; e.g.
        // 5 visible opponent cards against 4 probable ones falls back to humanHand.
        if (gameState.opponent.getVisibleCards().size() <= probableHumanHand.size()) {
            usedHumanHand = probableHumanHand.clone();
        } else {
            usedHumanHand = humanHand.clone();
        }

        if (writeOutput) {

            System.out.println("aiHand: " + aiHand);
            System.out.println("humanHand: " + humanHand);

        }

        EnumCard result;

        if (firstPlayerInRound) {

            EnumSet<EnumCard> coveringCards = EnumSet.noneOf(EnumCard.class);
            for (Card c : gameState.getAllCoveringCards()) {
                coveringCards.add(EnumCard.getEnum(c));
            }
            // aiHand goes in as a clone and usedHumanHand is already a copy, so the fields are not
            // handed over.
            result = Heuristic.getCardToPlayFirst(aiHand.clone(), usedHumanHand, gameState.trump, coveringCards);
        } else {

            EnumCard playedByHuman = EnumCard.getEnum(currentRound.plays.get(0).card);
            EnumSet<EnumCard> coveringCards = EnumSet.noneOf(EnumCard.class);

            for (Card c : gameState.getAllCoveringCards()) {
                coveringCards.add(EnumCard.getEnum(c));
            }

            // The led card is passed separately, so it leaves the covering cards.
            coveringCards.remove(playedByHuman);

            result = Heuristic.getCardToPlaySecond(aiHand.clone(), usedHumanHand, gameState.trump, coveringCards, playedByHuman);

        }

        assert result != null;

        // Finds the Card in this player's cards with matching suit and symbol ordinals; null if
        // none matches.
        for (Card card : gameState.self.cards) {
            if (card.symbol.ordinal() == result.getSymbol() && card.suit.ordinal() == result.getSuit()) {
                return card;
            }
        }
        return null;
    }

    protected Card playCardMinMax(GameState gameState, Round currentRound) {
        // Returns null before the endgame, which callers use to fall back to another method.
        if (endGameHasStarted(gameState)) {

            // The search runs unless AiUtil.runningRanker is set and more than 12 cards are
            // unplayed; then the simple playCard rule decides.
            if ((!AiUtil.runningRanker) || (cardsLeft.size() <= 12)) {

                boolean firstPlayerInRound = currentRound.plays.isEmpty();
                if (writeOutput) System.out.println("Trump: " + gameState.trump);

                EnumSet<EnumCard> maxhand = EnumSet.noneOf(EnumCard.class);
                for (Card c : gameState.self.getVisibleCards()) {
                    maxhand.add(EnumCard.getEnum(c));
                }

                if (writeOutput) System.out.print("AI hand: ");
                if (writeOutput) System.out.println(maxhand);
                // Every unplayed card outside this player's hand is treated as the opponent's.
                EnumSet<EnumCard> minhand = cardsLeft.clone();
                minhand.removeAll(maxhand);

                if (writeOutput) System.out.print("Human hand: ");
                if (writeOutput) System.out.println(minhand);
                EnumCard ec;

                // When following, the led card leaves the opponent's set and is passed as the card
                // to answer; when leading, null is passed.
                if (!firstPlayerInRound) {
                    EnumCard justPlayed = EnumCard.getEnum(currentRound.plays.get(0).card);
                    if (writeOutput) System.out.println("Human played: " + justPlayed);
                    minhand.remove(justPlayed);
                    ec = MinMax.getBestCard(maxhand, minhand, justPlayed, gameState.trump.ordinal());
                    if (ec == null) return null;
                } else {
                    if (writeOutput) System.out.println("AI's turn...");
                    ec = MinMax.getBestCard(maxhand, minhand, null, gameState.trump.ordinal());
                    if (ec == null) return null;
                }
                if (writeOutput) {
                    System.out.println("Best card: " + ec);

                    System.out.println("===========================");
                }
                for (Card card : gameState.self.cards) {
                    if (card.symbol.ordinal() == ec.getSymbol() && card.suit.ordinal() == ec.getSuit()) return card;
                }
                assert false;
                return null;
            } else {
                return super.playCard(gameState, currentRound);
            }
        }
        return null;
    }

    public static boolean endGameHasStarted(GameState gameState) {
        return gameState.self.hasNoHiddenDeckcards() && gameState.opponent.hasNoHiddenDeckcards();
    }

    public static boolean goTrumpless(GameState init, Suit best) {
        boolean trumpless = false;
        // Needs at least three Tens. The score is own visible points times 3 minus the opponent's,
        // with the suit-count part of best's trump score taken back. Example: 20 and 15 points
        // give 45; with 4 own and 2 opponent cards in best, 45 - 12 + 2 = 35, trumpless if that
        // reaches Heuristic.TrumplessPointsNeeded.
        if (init.self.getCardsHavingSymbol(Symbol.Ten).size() >= 3) {
            int score = init.self.getTotalVisiblePoints() * 3 - init.opponent.getTotalVisiblePoints();
            if (score - init.self.getCardsHavingSuit(best).size() * 3 + init.opponent.getCardsHavingSuit(best).size() >= Heuristic.TrumplessPointsNeeded)
                trumpless = true;
        }
        return trumpless;
    }

    @Override
    public String getUniqueIdentifier() {
        // The fully qualified class name, so each subclass reports a distinct identifier.
        return getClass().getName();
    }

    private void log(String whatTheAIIsThinkingAtTheMoment) {
        // Messages are tagged with the running subclass's simple name.
        Logger.thinkOutLoud(getClass().getSimpleName(), whatTheAIIsThinkingAtTheMoment);
    }
}
