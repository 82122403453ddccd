/*
 * Drives the computer opponent through CrossPlayerCommunicationManager the way a play screen does,
 * one request at a time, and checks its answers. ask sends a request and blocks until the response
 * handler passes the response over a SynchronousQueue. playAGame deals a shuffled deck and settles
 * trump by one of two routes. It then plays sixteen tricks, with the opponent at north and south
 * playing its first valid card, scores each trick with ScoreEvaluator and reports it with
 * EndRoundRequest. Responses are handed on through the libGDX render thread, so each test starts a
 * headless application first.
 */
package be.priremex.manillen.opponent;

import be.priremex.manillen.GdxTestSupport;
import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.utils.ListUtils;
import be.priremex.manillen.common.utils.PlayEvaluator;
import be.priremex.manillen.common.utils.ScoreEvaluation;
import be.priremex.manillen.common.utils.ScoreEvaluator;
import be.priremex.manillen.common.utils.Shuffler;
import be.priremex.manillen.models.EndRound;
import be.priremex.manillen.models.FrontDecks;
import be.priremex.manillen.models.GameState;
import be.priremex.manillen.models.Hand;
import be.priremex.manillen.models.Play;
import be.priremex.manillen.models.Player;
import be.priremex.manillen.models.Round;
import be.priremex.manillen.models.TableSide;
import be.priremex.manillen.models.cards.CardType;
import be.priremex.manillen.opponent.request.EndRoundRequest;
import be.priremex.manillen.opponent.request.PickTrumpRequest;
import be.priremex.manillen.opponent.request.PlayCardRequest;
import be.priremex.manillen.opponent.request.Request;
import be.priremex.manillen.opponent.request.RequestTapDecisionRequest;
import be.priremex.manillen.opponent.request.StartNewGameRequest;
import be.priremex.manillen.opponent.request.TapDecisionRequest;
import be.priremex.manillen.opponent.request.TrumpPickedRequest;
import be.priremex.manillen.opponent.response.PickTrumpResponse;
import be.priremex.manillen.opponent.response.PlayCardResponse;
import be.priremex.manillen.opponent.response.RequestTapDecisionResponse;
import be.priremex.manillen.opponent.response.Response;
import be.priremex.manillen.preferences.Options;
import be.priremex.manillen.utils.DeckUtils;
import be.priremex.manillen.utils.FromContractMapper;
import be.priremex.manillen.utils.ToContractMapper;

import com.badlogic.gdx.ApplicationAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each opponent strength plays a whole game of valid cards, asked through the requests that the
 * play screen sends to its thread.
 */
public class OpponentsTest {

    /**
     * Replaced for each game and for the nested-request test; ask always talks to the current one.
     */
    private CrossPlayerCommunicationManager opponent;

    /**
     * The handler's run offers the response it was given. poll waits up to 60 seconds for it, and
     * a null fails the assertion, naming the request in the message.
     */
    private Response ask(Request request) throws InterruptedException {
        final SynchronousQueue<Response> answer = new SynchronousQueue<>();
        opponent.sendRequestToAIThread(request, new OpponentResponseHandler() {
            @Override
            public void run() {
                answer.offer(response);
            }
        });
        Response response = answer.poll(60, TimeUnit.SECONDS);
        assertNotNull("the opponent answers " + request, response);
        return response;
    }

    /**
     * Marks the card played and adds it to the current round as north's or south's play.
     */
    private void play(GameState game, be.priremex.manillen.models.cards.Card card, boolean north) {
        card.setPlayed(true);
        game.currentRound.plays.add(new Play(card, north));
    }

    private void playAGame(int strength, boolean opponentPicksTrump) throws InterruptedException {
        // The strength is set on the shared Options before a fresh manager is created for this
        // game.
        Options.singleton().opponentStrength = strength;
        opponent = new CrossPlayerCommunicationManager();
        GameState game = new GameState();
        game.northPlayer = new Player(TableSide.NORTH);
        game.southPlayer = new Player(TableSide.SOUTH);
        List<CardType> cards = Shuffler.shuffle(DeckUtils.getAllCardTypes());
        // Four takes of eight cards from the shuffled deck give each player a hand and front
        // decks.
        for (Player player : new Player[]{game.northPlayer, game.southPlayer}) {
            player.hand = new Hand(player, ListUtils.take(cards, 8));
            player.frontDecks = new FrontDecks(player, ListUtils.take(cards, 8));
        }
        // The opponent is told of the new game before any trump or card request.
        ask(new StartNewGameRequest(ToContractMapper.map(game, false)));
        // Either the opponent picks the trump, which is applied and answered with a decision not
        // to tap, or south picks Hearts, tells the opponent, and registers whether it taps.
        if (opponentPicksTrump) {
            PickTrumpResponse pick = (PickTrumpResponse) ask(new PickTrumpRequest(ToContractMapper.map(game, false)));
            game.setTrump(FromContractMapper.map(pick.trumpThatWasPicked), true);
            ask(new TapDecisionRequest(false));
        } else {
            game.setTrump(be.priremex.manillen.models.Suit.Hearts, false);
            ask(new TrumpPickedRequest(ToContractMapper.map(game.trump), true, ToContractMapper.map(game.scoreMultiplier)));
            game.registerTapDecision(((RequestTapDecisionResponse) ask(new RequestTapDecisionRequest())).opponentTapsAgainstTrump);
        }

        boolean northLeads = !game.trumpPickedByNorthernPlayer;
        for (int trick = 0; trick < 16; trick++) {
            game.currentRound = new Round();
            for (boolean north : new boolean[]{northLeads, !northLeads}) {
                if (north) {
                    // The opponent's answer is checked with PlayEvaluator against the same view
                    // and round it was given.
                    be.priremex.manillen.common.player.contract.GameState view = ToContractMapper.map(game, false);
                    be.priremex.manillen.common.player.contract.Round round = ToContractMapper.map(game.currentRound, false);
                    Card card = ((PlayCardResponse) ask(new PlayCardRequest(view, round))).cardToPlay;
                    assertTrue("strength " + strength + " plays a valid card", PlayEvaluator.isValidPlay(view, round, card));
                    play(game, FromContractMapper.map(card, game), true);
                } else {
                    // South tries its hand cards, then its deck cards, and plays the first that
                    // PlayEvaluator accepts for south's own view.
                    List<be.priremex.manillen.models.cards.Card> playable = new ArrayList<>();
                    playable.addAll(game.southPlayer.getHandCards(false));
                    playable.addAll(game.southPlayer.getDeckCards(true));
                    for (be.priremex.manillen.models.cards.Card card : playable) {
                        if (PlayEvaluator.isValidPlay(ToContractMapper.map(game, true), ToContractMapper.map(game.currentRound, true), ToContractMapper.mapCard(card))) {
                            play(game, card, false);
                            break;
                        }
                    }
                }
            }
            EndRound endRound = new EndRound(game.currentRound);
            // South's card goes first, north's second and northLeads third; opponentWins means
            // north took the trick.
            ScoreEvaluation score = ScoreEvaluator.evaluateScore(ToContractMapper.mapCard(game.currentRound.getSouthernPlayerPlay().card),
                    ToContractMapper.mapCard(game.currentRound.getNorthernPlayerPlay().card), northLeads, ToContractMapper.map(game.trump));
            endRound.points = score.points;
            endRound.southWon = !score.opponentWins;
            ask(new EndRoundRequest(ToContractMapper.map(game, false), ToContractMapper.map(endRound, false)));
            game.previousRounds.add(endRound);
            northLeads = !endRound.southWon;
        }
        // Sixteen tricks finish the game, and their points must add up to the deck's 60.
        assertTrue(game.gameFinished());
        int points = 0;
        for (EndRound round : game.previousRounds) {
            points += round.points;
        }
        assertEquals(60, points);
    }

    @Test
    public void aRequestSentWhileTheLastResponseIsHandedOnIsAnswered() throws InterruptedException {
        GdxTestSupport.start(new ApplicationAdapter() {
        });
        opponent = new CrossPlayerCommunicationManager();
        final SynchronousQueue<Response> answer = new SynchronousQueue<>();
        // The render thread runs the posted response, and sends the next request, at once.
        opponent.sendRequestToAIThread(new TapDecisionRequest(false), new OpponentResponseHandler() {
            @Override
            public void handleResponse(Response first) {
                opponent.sendRequestToAIThread(new TapDecisionRequest(false), new OpponentResponseHandler() {
                    @Override
                    public void run() {
                        answer.offer(response);
                    }
                });
            }

            @Override
            public void run() {
            }
        });
        // Only the nested request's answer is awaited, for up to 10 seconds.
        assertNotNull("the next request is answered", answer.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void everyStrengthPlaysAWholeGameOfValidCards() throws InterruptedException {
        GdxTestSupport.start(new ApplicationAdapter() {
        });
        // Strengths 0 to 2 each play two games, once with the opponent picking trump and once with
        // south picking, six games in all.
        for (int strength = 0; strength < 3; strength++) {
            playAGame(strength, true);
            playAGame(strength, false);
        }
    }
}
