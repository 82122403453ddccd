package be.priremex.manillen.ai;

import be.priremex.manillen.ai.util.AiUtil;
import be.priremex.manillen.ai.util.Logger;
import be.priremex.manillen.common.player.Player;
import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.EndRound;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Play;
import be.priremex.manillen.common.player.contract.Round;
import be.priremex.manillen.common.player.contract.ScoreMultiplier;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.common.player.contract.Symbol;
import be.priremex.manillen.common.utils.PlayEvaluator;
import be.priremex.manillen.common.utils.ScoreEvaluation;
import be.priremex.manillen.common.utils.ScoreEvaluator;
import be.priremex.manillen.common.utils.Shuffler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Rundstedt extends Player {
    private List<Card> playedCards;
    private List<Card> ownVisibleCards;
    private List<Card> opponentVisibleCards;
    private List<Card> invisibleCards;
    private Map<Suit, Card> lastPlayableCardOfSuitForOpponent;
    private Map<Suit, Boolean> opponentHasPlayableCardsOfSuit;
    private float averageNumberOfPointsPerCard;
    private float tippingPointPercentage;

    public Rundstedt() {
        playedCards = new ArrayList<>();
        ownVisibleCards = new ArrayList<>();
        opponentVisibleCards = new ArrayList<>();
        invisibleCards = new ArrayList<>();
        lastPlayableCardOfSuitForOpponent = new HashMap<>();
        opponentHasPlayableCardsOfSuit = new HashMap<>();
        averageNumberOfPointsPerCard = 1.875f;
        tippingPointPercentage = 0.4f;
    }

    @Override
    public void startNewGame(GameState initialGameState) {
        playedCards.clear();
        ownVisibleCards.clear();
        opponentVisibleCards.clear();
        invisibleCards.clear();
        lastPlayableCardOfSuitForOpponent.clear();

        ownVisibleCards.addAll(initialGameState.self.getVisibleCards());
        opponentVisibleCards.addAll(initialGameState.opponent.getVisibleCards());
        invisibleCards.addAll(initialGameState.getAllInvisibleCards());

        // Every real suit starts as playable for the opponent. Lookups on this map unbox a
        // Boolean, so a suit missing from it would throw. The map is filled only here, so this
        // method must run before any play.
        opponentHasPlayableCardsOfSuit.clear();
        for (Suit suit : new Suit[]{Suit.Clubs, Suit.Diamonds, Suit.Hearts, Suit.Spades})
            opponentHasPlayableCardsOfSuit.put(suit, true);
    }

    @Override
    public void trumpPicked(Suit newTrump, boolean pickedByOpponent, ScoreMultiplier newScoreMultiplier) {
        // At this point playedCards is still empty. A suit is therefore marked as absent for the
        // opponent only if we hold all eight of its cards ourselves.
        updateOpponentHasSuitMethod1();
    }

    @Override
    public Suit pickTrump(GameState initialGameState) {
        Suit suit;

        int totalNumberOfPointsSelf = initialGameState.self.getTotalVisiblePoints();

        // The integer division happens first, so 24 / 2 is 12 and 12 * 1.875 gives 22.5 expected
        // points. With the 0.4 tipping point the bar is 22.5 * 1.4 = 31.5, so a hand needs at
        // least 32 visible points to play without trump.
        float expectedNumberOfPoints = 24 / 2 * averageNumberOfPointsPerCard;
        if (totalNumberOfPointsSelf > expectedNumberOfPoints * (1 + tippingPointPercentage)) {
            log(String.format("The cards I currently own are worth a lot! (I expected on average %f points, but I own cards worth %d points) Let's play without trump!",
                    expectedNumberOfPoints, totalNumberOfPointsSelf));
            return Suit.None;
        }

        //Let's follow Socrates advice:
        //I know that I know nothing, so I'm setting trump to the suit I own the most cards of...

        //Start by finding the highest number of cards I own of a single suit...
        int maximumCardsOfSameSuit = 0;
        for (Suit currentSuit : new Suit[]{Suit.Clubs, Suit.Diamonds, Suit.Spades, Suit.Hearts}) {
            int numberOfCards = initialGameState.self.getCardsHavingSuit(currentSuit).size();
            maximumCardsOfSameSuit = Math.max(maximumCardsOfSameSuit, numberOfCards);
        }

        //If we own the same number of cards, we'll pick the first in the suit list :D
        for (Suit currentSuit : new Suit[]{Suit.Clubs, Suit.Diamonds, Suit.Spades, Suit.Hearts}) {
            int numberOfCards = initialGameState.self.getCardsHavingSuit(currentSuit).size();
            if (maximumCardsOfSameSuit == numberOfCards) {
                log(String.format("I'm picking trump based on the suit I own most, which appears to be %s (%d cards).", currentSuit.toString(), numberOfCards));
                return currentSuit;
            }
        }

        // This is reached only if no suit's count equals the maximum. Both loops read the same
        // counts, so a match always exists unless the hand changes between the loops.
        throw new RuntimeException("This should never happen!");
    }

    @Override
    protected Card playCard(GameState gameState, Round currentRound) {
        //Check whether we're playing first this round...
        boolean firstPlayerInRound = currentRound.plays.isEmpty();

        //If we don't have trump and are playing first, we're going to try to win the game without trump
        if (firstPlayerInRound) {
            if (gameState.trump.equals(Suit.None)) {
                // Check if we own a valuable card whose suit is no longer owned by our opponent
                for (Symbol symbol : new Symbol[]{Symbol.Ten, Symbol.Ace, Symbol.King, Symbol.Queen, Symbol.Jack}) {
                    for (Suit suit : Shuffler.shuffle(Arrays.asList(Suit.Hearts, Suit.Clubs, Suit.Diamonds, Suit.Spades), 0L)) {
                        Card cardToPlay = AiUtil.getCardHavingSuitAndSymbol(ownVisibleCards, suit, symbol);
                        // Without trump, a card whose suit the opponent no longer holds cannot be
                        // beaten. Symbols are tried in the order Ten, Ace, King, Queen, Jack.
                        if (cardToPlay != null && !opponentHasPlayableCardsOfSuit.get(suit)) {
                            log(String.format("The game is without trump so I'm playing %s since the opponent doesn't own %s anymore and it's a valuable card I want to win!", cardToPlay, suit));
                            return cardToPlay;
                        }
                    }
                }
            }

            //Play a card we're sure will win with the highest winning probability
            for (Symbol symbol : new Symbol[]{Symbol.Ten, Symbol.Ace, Symbol.King, Symbol.Queen, Symbol.Jack}) {
                for (Suit suit : Shuffler.shuffle(Arrays.asList(Suit.Hearts, Suit.Clubs, Suit.Diamonds, Suit.Spades), 0L)) {
                    if (suit.equals(gameState.trump))
                        continue;

                    Card cardToPlay = AiUtil.getCardHavingSuitAndSymbol(ownVisibleCards, suit, symbol);
                    // This is the opposite test from the loop above. It looks at suits the
                    // opponent still holds, where winning depends on the estimated chances.
                    if (cardToPlay != null && opponentHasPlayableCardsOfSuit.get(suit)) {
                        //Check the probabilities that the opponent still owns a card having the same suit, worth more or less than our card
                        //Play our own card if the probability that the opponent owns cards worth more is low while...
                        // ----> the game is without trump: Play it
                        // ----> the probability that the opponent still owns cards worth less of the same suit is high: Play it

                        double chanceOpponentOwnsCardWorthLess = calculateChanceOpponentCanPlayCardWorthLess(cardToPlay, gameState);
                        double chanceOpponentOwnsCardWorthMore = calculateChanceOpponentCanPlayCardWorthMore(cardToPlay, gameState);
                        if (gameState.trump.equals(Suit.None)) {
                            //If the trump suit is 'None', we don't really have anything to fear here...
                            if (chanceOpponentOwnsCardWorthMore < 0.25) {
                                log(String.format("This game is without trump, I'll play my valuable card (%s) since the chance the opponent owns a card of higher value is pretty low (%d%%).", cardToPlay, (int) (chanceOpponentOwnsCardWorthMore * 100)));
                                return cardToPlay;
                            }
                        } else {
                            // With trump present, the card is led only if a higher card is
                            // unlikely and a lower card is likely. A lower card means the opponent
                            // probably follows suit rather than trumping.
                            if (chanceOpponentOwnsCardWorthMore < 0.25 && chanceOpponentOwnsCardWorthLess > 0.85) {
                                //TODO
                                //Somehow use the trump probability here as well...
                                //TODO

                                log(String.format("I'll play my valuable card (%s) since there's a fair chance the opponent doesn't own %s worth more (%d%%) and a fair chance the opponent still owns %s worth less (%d%%)", cardToPlay, suit, (int) (chanceOpponentOwnsCardWorthMore * 100), suit, (int) (chanceOpponentOwnsCardWorthLess * 100)));
                                return cardToPlay;
                            }
                        }
                    }
                }
            }

            /*
                Now that we've played our valuable cards, time to throw one of our low value cards to bait the opponent -> We get to determine what he has
                Let's start looking for a card of a suit he doesn't own anymore (so we're sure he'll have to sacrifice one of his own cards to follow suit)
             */
            Map<Suit, Card> cardsWorthSacrificing = new HashMap<>();
            for (Suit suitToCheck : opponentHasPlayableCardsOfSuit.keySet()) {
                //If the opponent doesn't own this suit anymore, try finding (unplayed) cards of that suit
                if (!suitToCheck.equals(gameState.trump) && !opponentHasPlayableCardsOfSuit.get(suitToCheck)) {
                    //Get lowest (unplayed) card of this suit we own
                    int minimumPlayableCardOfSuit = Integer.MAX_VALUE;
                    Card cardWorthSacrificing = null;
                    for (Card card : AiUtil.getCardsHavingSuit(ownVisibleCards, suitToCheck)) {
                        // Symbol ordinal is used as the card's rank throughout. Only cards ranked
                        // at or below Jack are treated as cheap enough to sacrifice.
                        if (card.symbol.ordinal() <= Symbol.Jack.ordinal()) {
                            if (card.symbol.ordinal() < minimumPlayableCardOfSuit) {
                                cardWorthSacrificing = card;
                                minimumPlayableCardOfSuit = cardWorthSacrificing.symbol.ordinal();
                            }
                        }
                    }

                    if (cardWorthSacrificing != null)
                        cardsWorthSacrificing.put(suitToCheck, cardWorthSacrificing);
                }
            }

            if (!cardsWorthSacrificing.isEmpty()) {
                //Find the card worth sacrificing (lowest value)
                int leastValuableCardValue = Integer.MAX_VALUE;
                Card leastValuableCard = null;
                for (Map.Entry<Suit, Card> entry : cardsWorthSacrificing.entrySet()) {
                    // The comparison is strict, so on equal ranks the first entry in HashMap
                    // iteration order wins. Which suit is sacrificed on a tie is therefore not
                    // fixed.
                    if (entry.getValue().symbol.ordinal() < leastValuableCardValue) {
                        leastValuableCard = entry.getValue();
                        leastValuableCardValue = leastValuableCard.symbol.ordinal();
                    }
                }

                log(String.format("Since the opponent doesn't own %s, I'm forcing him to throw another card by playing one of my low value cards, namely %s.", leastValuableCard.suit.toString(), leastValuableCard));
                return leastValuableCard;
            }

            //If the opponent owns middle trump cards, it's wise to throw low cards as the opponent will likely have to play them as well...
            if (!gameState.trump.equals(Suit.None)) {
                List<Card> ownTrumpCards = AiUtil.getCardsHavingSuit(ownVisibleCards, gameState.trump);
                // This branch applies only when we hold five to seven trump cards and still
                // believe the opponent has trump.
                if (ownTrumpCards.size() > 4 && ownTrumpCards.size() < 8 && opponentHasPlayableCardsOfSuit.get(gameState.trump)) {
                    List<Card> opponentTrumpCards = AiUtil.getCardsHavingSuit(opponentVisibleCards, gameState.trump);
                    if (opponentTrumpCards.isEmpty()) {
                        //The opponent might still have a trump card, but none of his visible cards are trump...
                        //Find the own lowest trump card and throw it
                        int minimumPlayableTrumpCard = Integer.MAX_VALUE;
                        Card trumpCardWorthSacrificing = null;
                        for (Card card : ownTrumpCards) {
                            // Only trump cards ranked at or below Nine are offered as a probe. If
                            // there are none, the branch falls through.
                            if (card.symbol.ordinal() <= Symbol.Nine.ordinal()) {
                                if (card.symbol.ordinal() < minimumPlayableTrumpCard) {
                                    trumpCardWorthSacrificing = card;
                                    minimumPlayableTrumpCard = trumpCardWorthSacrificing.symbol.ordinal();
                                }
                            }
                        }

                        if (trumpCardWorthSacrificing != null) {
                            log(String.format("I'm not sure whether the opponent still has trump cards (%s) and I have a lot, so I'll throw one of my low trump cards (%s) to check.", gameState.trump.toString(), trumpCardWorthSacrificing.toString()));
                            return trumpCardWorthSacrificing;
                        }
                    }
                }
            }
        } else {
            /*
                The case where you have to play second into the round.
                Collects all valid plays into validCards.
            */

            List<Card> validCards = new ArrayList<>();
            for (Card card : gameState.getAllCards())
                if (PlayEvaluator.isValidPlay(gameState, currentRound, card))
                    validCards.add(card);

            //I'm forced to play a trump card this round, it's wisest to play the lowest card possible...
            if (!gameState.trump.equals(Suit.None) && !validCards.isEmpty() && AiUtil.getCardsHavingSuit(validCards, gameState.trump).size() == validCards.size()) {
                // This is a consistency check only. The size comparison above already implies that
                // every valid card is trump.
                for (Card card : validCards)
                    if (!card.suit.equals(gameState.trump))
                        throw new RuntimeException("Not all valid cards were trump cards. This should never occur!");

                int leastValuableTrumpCardValue = Integer.MAX_VALUE;
                Card leastValuableTrumpCard = null;
                for (Card card : validCards) {
                    if (card.symbol.ordinal() < leastValuableTrumpCardValue) {
                        leastValuableTrumpCard = card;
                        leastValuableTrumpCardValue = leastValuableTrumpCard.symbol.ordinal();
                    }
                }

                log(String.format("I'm playing second in this round and I'm obliged to play one of my trump cards. I'll play my least valuable trump card (%s).", leastValuableTrumpCard.toString()));
                return leastValuableTrumpCard;
            }
        }

        //We still haven't played a card, either because we couldn't resort to any of our strategies
        //or we don't have an open or valid play.

        //if no early winning card found..
        if (firstPlayerInRound) {
            // This fallback plays any valid non-trump Ten. It does not consult what is known about
            // the opponent's suits.
            for (Card card : gameState.getAllCards()) {
                if (PlayEvaluator.isValidPlay(gameState, currentRound, card)) {
                    if (!gameState.trump.equals(card.suit) && card.symbol.equals(Symbol.Ten)) {
                        log(String.format("I'm playing first in this round and I own a (non trump) Ten (%s). Let's play it!", card.toString()));
                        return card;
                    }
                }
            }

            //Throw lowest valid card we can possibly come up with (priority: non-trump lowest card -> random valid card if we only have trump cards)
            int min = Integer.MAX_VALUE;
            Card minCard = null;
            for (Card card : gameState.getAllCards()) {
                // Trump cards are excluded here. If every valid card is trump, minCard stays null
                // and the random pick below is used.
                if (PlayEvaluator.isValidPlay(gameState, currentRound, card) && !gameState.trump.equals(card.suit) && card.symbol.ordinal() < min) {
                    minCard = card;
                    min = card.symbol.ordinal();
                }
            }

            if (minCard != null) {
                log(String.format("I'm playing first in this round and I don't have Ten's. Let's play %s which is the lowest valid (non trump) card possible.", minCard.toString()));
                return minCard;
            }

            // This is reached only when every valid card is trump. If no card is valid at all, the
            // loop ends and the method falls through to the final exception.
            for (Card card : Shuffler.shuffle(gameState.getAllCards())) {
                if (PlayEvaluator.isValidPlay(gameState, currentRound, card)) {
                    log(String.format("I'm absolutely clueless on what to do next. I'm playing a random valid card: %s", card.toString()));
                    return card;
                }
            }
        } else {
            // iterate over all cards in hand, check their validity and save those in a list
            Card opponentCard = currentRound.plays.get(0).card;
            List<Card> validCards = new ArrayList<>();
            for (Card card : gameState.getAllCards()) {
                if (PlayEvaluator.isValidPlay(gameState, currentRound, card)) {
                    validCards.add(card);
                }
            }
            if (validCards.isEmpty()) throw new RuntimeException("No valid playable card found?!");

            // compute score for those cards
            Map<Card, ScoreEvaluation> evaluations = new HashMap<>();
            for (Card myCard : validCards) {
                // computing score for my card
                ScoreEvaluation evaluation = ScoreEvaluator.evaluateScore(myCard, opponentCard, true, gameState.trump);

                // pushes score into the hashmap
                evaluations.put(myCard, evaluation);
            }

            // find out what your maximum score is
            int maximumScore = Integer.MIN_VALUE;
            for (Map.Entry<Card, ScoreEvaluation> entry : evaluations.entrySet()) {
                int points = entry.getValue().points;
                // Points from a losing play are negated, so the best score comes from the smallest
                // loss. For example, losing 3 points scores -3, which beats losing 10 (-10), and
                // any win beats any loss.
                if (entry.getValue().opponentWins)
                    points *= -1;
                // Equal scores are possible. The card returned below is the first match in HashMap
                // iteration order.
                maximumScore = Math.max(maximumScore, points);
            }

            // play the card that reaches that maximum score
            for (Map.Entry<Card, ScoreEvaluation> entry : evaluations.entrySet()) {
                int points = entry.getValue().points;
                if (entry.getValue().opponentWins)
                    points *= -1;

                if (points == maximumScore) {
                    // A winning play worth 0 points also takes this branch, so its log message
                    // reads as a loss.
                    if (points <= 0)
                        log(String.format("I'm playing second in this round and can't beat the opponent's card. I want to minimize my loss so I'm throwing %s.", entry.getKey().toString()));
                    else
                        log(String.format("I'm playing second in this round and can beat the opponent's card. I want to maximize my gain so I'm throwing %s.", entry.getKey().toString()));

                    return entry.getKey();
                }
            }
        }

        //If all else fails...
        throw new RuntimeException("YOU SHALL NOT PASS!!!");
    }

    private double calculateChanceOpponentCanPlayCardWorthLess(Card card, GameState gameState) {
        return calculateChanceOpponentCanPlayCardsOfSameSuitWithHigherOrLowerValue(card, true, gameState);
    }

    private double calculateChanceOpponentCanPlayCardWorthMore(Card card, GameState gameState) {
        return calculateChanceOpponentCanPlayCardsOfSameSuitWithHigherOrLowerValue(card, false, gameState);
    }

    /**
     * The result is a sum over all higher or lower symbols, so it can exceed 1. It behaves like an
     * expected count of such cards rather than a true probability.
     */
    private double calculateChanceOpponentCanPlayCardsOfSameSuitWithHigherOrLowerValue(Card card, boolean searchCardsWorthLess, GameState gameState) {
        //Cumulate probability in this variable
        double cumulativeCertaintyPercentage = 0.0;

        // Filtering is done by ordinal comparison, so the order of this array does not affect the
        // result.
        for (Symbol symbol : new Symbol[]{Symbol.Seven, Symbol.Eight, Symbol.Nine, Symbol.Jack, Symbol.Queen, Symbol.King, Symbol.Ace, Symbol.Ten}) {
            boolean checkCard = (searchCardsWorthLess && symbol.ordinal() < card.symbol.ordinal()) || (!searchCardsWorthLess && symbol.ordinal() > card.symbol.ordinal());

            if (checkCard) {
                // If the suit is already marked as absent for the opponent, every symbol adds 0.
                // The result is then 0.0 for both directions.
                if (!opponentHasPlayableCardsOfSuit.get(card.suit)) {
                    cumulativeCertaintyPercentage += 0.0;
                } else if (AiUtil.containsCardHavingSuitAndSymbol(opponentVisibleCards, card.suit, symbol)) {
                    cumulativeCertaintyPercentage += 1.0;
                } else if (AiUtil.containsCardHavingSuitAndSymbol(ownVisibleCards, card.suit, symbol)) {
                    cumulativeCertaintyPercentage += 0.0;
                } else if (AiUtil.containsCardHavingSuitAndSymbol(playedCards, card.suit, symbol)) {
                    cumulativeCertaintyPercentage += 0.0;
                } else {
                    double numberOfOpponentHandCards = gameState.opponent.getHandCards().size();
                    double numberOfOpponentHiddenDeckCards = gameState.opponent.getInvisibleDeckCards().size();
                    double numberOfOwnHiddenDeckCards = gameState.self.getInvisibleDeckCards().size();

                    // A card not seen anywhere is assumed to be equally likely in the opponent's
                    // hand or in either hidden deck. For example, with 5 hand cards and 4 plus 4
                    // hidden deck cards, each unseen card adds 5 / 13 ≈ 0.385. Two such higher
                    // cards give about 0.77.
                    double chanceOpponentOwnsCard = numberOfOpponentHandCards / (numberOfOpponentHandCards + numberOfOpponentHiddenDeckCards + numberOfOwnHiddenDeckCards);
                    cumulativeCertaintyPercentage += chanceOpponentOwnsCard;
                }
            }
        }

        return cumulativeCertaintyPercentage;
    }

    @Override
    public void endRound(GameState gameState, EndRound roundThatHasEnded) {
        for (Play play : roundThatHasEnded.plays) {
            playedCards.add(play.card);
        }

        // The lists are replaced with the game state's current ones rather than merged.
        // playedCards is the only history that carries over between rounds.
        this.ownVisibleCards = gameState.self.getVisibleCards();
        this.opponentVisibleCards = gameState.opponent.getVisibleCards();
        this.invisibleCards = gameState.getAllInvisibleCards();

        // The order matters here. Method1 needs the refreshed own cards and the played cards added
        // above. Method3 may start tracking a newly visible card, and only then can method4 test
        // the opponent's play against the tracked cards.
        updateOpponentHasSuitMethod1();
        updateOpponentHasSuitMethod2(roundThatHasEnded, gameState.trump);
        updateOpponentHasSuitMethod3();
        updateOpponentHasSuitMethod4(roundThatHasEnded.getPlay(true).card);
    }

    //Check if we own all of the cards of a suit. If so, the opponent doesn't own those cards
    private void updateOpponentHasSuitMethod1() {
        for (Suit suit : new Suit[]{Suit.Clubs, Suit.Hearts, Suit.Diamonds, Suit.Spades}) {
            int numberOfCardsWeOwnHavingSuit = AiUtil.getCardsHavingSuit(ownVisibleCards, suit).size();
            int numberOfPlayedCardsHavingSuit = AiUtil.getCardsHavingSuit(playedCards, suit).size();
            // Each suit has eight cards, one per symbol. Once our cards plus the played ones make
            // eight, the opponent cannot hold any.
            if (numberOfCardsWeOwnHavingSuit + numberOfPlayedCardsHavingSuit == 8) {
                // This check keeps the log to once per suit. It also stops the suit being
                // re-marked after method3 has set it back to true.
                if (opponentHasPlayableCardsOfSuit.get(suit)) {
                    opponentHasPlayableCardsOfSuit.put(suit, false);
                    log(String.format("It appears the opponent doesn't have %s anymore since we own %d card(s) and there were already %d card(s) played in past rounds.", suit.toString(), numberOfCardsWeOwnHavingSuit, numberOfPlayedCardsHavingSuit));
                }
            }
        }
    }

    //Check if the opponent was able to follow suit in the round or not. If not, then he doesn't own a card of that suit anymore (and if he didn't play trump either, he doesn't own trump)
    private void updateOpponentHasSuitMethod2(EndRound roundThatHasEnded, Suit trump) {
        // This assumes the ended round holds at least one play. opponentCouldFollowSuit also reads
        // the second play.
        Suit suitOfCardThatWasFirstPlayedInRound = roundThatHasEnded.plays.get(0).card.suit;
        if (selfPlayedFirstInRound(roundThatHasEnded) && !opponentCouldFollowSuit(roundThatHasEnded)) {
            if (opponentHasPlayableCardsOfSuit.get(suitOfCardThatWasFirstPlayedInRound)) {
                opponentHasPlayableCardsOfSuit.put(suitOfCardThatWasFirstPlayedInRound, false);
                log(String.format("It appears the opponent doesn't have %s anymore since I played that suit and he couldn't follow.", suitOfCardThatWasFirstPlayedInRound.toString()));
            }

            // An opponent who could neither follow suit nor play trump is marked as holding no
            // trump.
            if (!trump.equals(Suit.None) && opponentHasPlayableCardsOfSuit.get(trump) && !opponentPlayedSuit(roundThatHasEnded, trump)) {
                opponentHasPlayableCardsOfSuit.put(trump, false);
                log(String.format("It appears the opponent doesn't own trump (%s) anymore since I played a suit he couldn't follow and he couldn't even throw suit.", trump.toString()));
            }
        }
    }

    //Check if previously invisible cards are now visible...
    private void updateOpponentHasSuitMethod3() {
        //If a card of a suit we know the opponent used to have pops up, it might be smart to keep track of that card and conclude the opponent doesn't own that suit anymore if he plays it out...

        for (Suit suitToCheck : opponentHasPlayableCardsOfSuit.keySet()) {
            //If the opponent doesn't have playable cards of a suit anymore, we check if that suit is now visible to make an extra conclusion
            if (!opponentHasPlayableCardsOfSuit.get(suitToCheck)) {
                //Has the opponent a visible card of this suit?
                if (opponentHasVisibleCardsOfSuit(suitToCheck)) {
                    //The opponent seems to own cards of this suit again. Start keeping track when that suit of cards was invalidated by playing his last card of that suit
                    opponentHasPlayableCardsOfSuit.put(suitToCheck, true);
                    log(String.format("After the opponent threw his upper deck card, his lower deck card became visible. It's of suit %s which he didn't own earlier.", suitToCheck.toString()));
                    // get(0) cannot fail here because opponentHasVisibleCardsOfSuit just confirmed
                    // the list is non-empty. If several cards of the suit are visible, only the
                    // first is tracked.
                    Card lastOpponentCardOfSuit = AiUtil.getCardsHavingSuit(opponentVisibleCards, suitToCheck).get(0);

                    //Start keeping track of the last of this card and conclude the opponent doesn't own the suit anymore if he plays it!
                    lastPlayableCardOfSuitForOpponent.put(suitToCheck, lastOpponentCardOfSuit);
                    log(String.format("Since the opponent now owns a %s card again, I'll keep track of %s and conclude he doesn't own %s anymore after he played that card.", suitToCheck.toString(), lastOpponentCardOfSuit.toString(), suitToCheck.toString()));
                }
            }
        }
    }

    //If the opponent played a card we were expecting him to play, conclude that he has no cards of that suit left
    private void updateOpponentHasSuitMethod4(Card cardThatWasPlayedByOpponent) {
        // The match relies on Card equality against the tracked cards, one per suit.
        if (lastPlayableCardOfSuitForOpponent.values().contains(cardThatWasPlayedByOpponent)) {
            Suit suit = cardThatWasPlayedByOpponent.suit;

            List<Card> otherCardOfSameSuitThatMightHaveBecomeVisibleInTheMeanwhile = AiUtil.getCardsHavingSuit(opponentVisibleCards, suit);
            if (otherCardOfSameSuitThatMightHaveBecomeVisibleInTheMeanwhile.isEmpty()) {
                opponentHasPlayableCardsOfSuit.put(suit, false);
                lastPlayableCardOfSuitForOpponent.remove(suit);
                log(String.format("%s was the last card of %s the opponent owned. Since he played it, we can conclude he doesn't own %s anymore.", cardThatWasPlayedByOpponent.toString(), suit.toString(), suit.toString()));
            } else {
                // Another card of the suit is visible, so the suit stays playable. Tracking moves
                // to that card instead.
                Card replacementCard = otherCardOfSameSuitThatMightHaveBecomeVisibleInTheMeanwhile.get(0);
                lastPlayableCardOfSuitForOpponent.put(suit, replacementCard);
                log(String.format("I'm now tracking %s instead of %s because this card might be the opponent's last %s card.", replacementCard.toString(), cardThatWasPlayedByOpponent.toString(), suit.toString()));
            }
        }
    }

    private boolean opponentHasVisibleCardsOfSuit(Suit suit) {
        return !AiUtil.getCardsHavingSuit(opponentVisibleCards, suit).isEmpty();
    }

    private boolean opponentCouldFollowSuit(EndRound roundThatHasEnded) {
        return roundThatHasEnded.plays.get(1).card.suit.equals(roundThatHasEnded.plays.get(0).card.suit);
    }

    /**
     * Only the first play made by the opponent decides the result. It returns false if the
     * opponent made no play.
     */
    private boolean opponentPlayedSuit(EndRound roundThatHasEnded, Suit suit) {
        for (Play play : roundThatHasEnded.plays)
            if (play.playedByOpponent)
                return suit.equals(play.card.suit);
        return false;
    }

    private boolean selfPlayedFirstInRound(EndRound roundThatHasEnded) {
        return !roundThatHasEnded.plays.get(0).playedByOpponent;
    }

    @Override
    public String getUniqueIdentifier() {
        // getClass() gives the runtime class, so each subclass gets its own identifier.
        return getClass().getName();
    }

    private void log(String whatTheAIIsThinkingAtTheMoment) {
        Logger.thinkOutLoud(getClass().getSimpleName(), whatTheAIIsThinkingAtTheMoment);
    }
}
