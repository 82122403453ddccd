/*
 * Plays a whole single-player match through the UI. On each poll, run on libGDX's thread, the test
 * looks at the PlayScreen's current state and makes the move that state waits for, until the menu
 * shows again. Cards are played by dragging them up, and once in the match an invalid card is
 * dragged first to check that it is refused. Afterwards the test checks the game summaries against
 * the rules of the trump pick and the scoring, and checks that each game was saved to Scores.
 */
package be.priremex.manillen.screens;

import be.priremex.manillen.GdxTestSupport;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.common.utils.PlayEvaluator;
import be.priremex.manillen.gpgs.handler.BaseActionHandler;
import be.priremex.manillen.models.EndRound;
import be.priremex.manillen.models.GameState;
import be.priremex.manillen.models.GameSummary;
import be.priremex.manillen.models.GameTreeState;
import be.priremex.manillen.models.cards.Card;
import be.priremex.manillen.preferences.Scores;
import be.priremex.manillen.screens.actors.SuitButton;
import be.priremex.manillen.screens.states.DisplayGameSummaryState;
import be.priremex.manillen.screens.states.DisplayGameTreeSummaryState;
import be.priremex.manillen.screens.states.PickTrumpState;
import be.priremex.manillen.screens.states.PlayCardState;
import be.priremex.manillen.screens.states.PlayState;
import be.priremex.manillen.screens.states.RequestOpponentToMakeTapDecision;
import be.priremex.manillen.screens.states.RequestOpponentToPickTrumpState;
import be.priremex.manillen.utils.ToContractMapper;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static be.priremex.manillen.GdxTestSupport.button;
import static be.priremex.manillen.GdxTestSupport.click;
import static be.priremex.manillen.GdxTestSupport.dragUp;
import static be.priremex.manillen.GdxTestSupport.onGdx;
import static be.priremex.manillen.GdxTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A whole match against the weakest opponent, played as a player does: from the play-mode button,
 * through trump picks, taps and dragged cards, to the match overview and back to the menu.
 */
public class SinglePlayerMatchTest {

    private ManillenAppGame game;
    private PlayScreen playScreen;
    /**
     * The state object already acted on. Polls that come while the same state is still current do
     * nothing, so no button is clicked and no card dragged twice.
     */
    private PlayState handledState;
    /**
     * Set once an invalid card has been dragged and refused; the test requires this to happen at
     * least once during the match.
     */
    private boolean invalidCardTried;
    /**
     * Both fields are captured while the match summary shows, because the assertions run after the
     * game has left the PlayScreen.
     */
    private GameTreeState finishedMatch;
    private GameState lastGame;

    @Test
    public void wholeMatchIsPlayedScoredAndSaved() {
        game = new ManillenAppGame(new BaseActionHandler());
        GdxTestSupport.start(game);
        waitUntil("the menu shows", () -> game.getScreen() instanceof MenuScreen);
        onGdx(() -> click(button(((GameScreen) game.getScreen()).stage, Translations.NEW_GAME)));
        waitUntil("the play modes show", () -> game.getScreen() instanceof PlayModeSelectionScreen);
        onGdx(() -> click(button(((GameScreen) game.getScreen()).stage, Translations.SINGLEPLAYER)));
        waitUntil("the game shows", () -> game.getScreen() instanceof PlayScreen);
        playScreen = onGdx(() -> (PlayScreen) game.getScreen());

        waitUntil("the match ends and the menu shows", () -> {
            if (game.getScreen() instanceof MenuScreen) {
                return true;
            }
            playTurn();
            // This longer timeout of 600000 covers a whole match played one poll at a time.
            return false;
        }, 600000);

        assertTrue(invalidCardTried);
        assertTrue(finishedMatch.gameTreeEnd());
        List<GameSummary> games = finishedMatch.gameSummaries;
        for (int i = 0; i < games.size(); i++) {
            GameSummary summary = games.get(i);
            // South picks trump in even-indexed games and North in odd ones; for example, the
            // second game (i = 1) expects northPickedTrump to be true.
            assertEquals("the pickers take turns", i % 2 == 1, summary.northPickedTrump);
            assertTrue("one player scores", summary.northPoints == 0 || summary.southPoints == 0);
            // The winner's points must be a whole multiple of that game's multiplier.
            assertEquals(0, summary.getPointsForWinner() % summary.scoreMultiplier.multiplier);
        }
        int south = 0;
        for (EndRound round : lastGame.previousRounds) {
            south += round.southWon ? round.points : 0;
        }
        GameSummary last = games.get(games.size() - 1);
        // Only points above 30 count, times the multiplier. With 42 South points and multiplier 2,
        // South gets 24 and North 0; with 25 South points, North gets 10.
        assertEquals(Math.max(0, south - 30) * last.scoreMultiplier.multiplier, last.southPoints);
        assertEquals(Math.max(0, 30 - south) * last.scoreMultiplier.multiplier, last.northPoints);

        List<be.priremex.manillen.preferences.Score> saved = onGdx(() -> Scores.singleton().listOfScores);
        assertEquals(games.size(), saved.size());
        for (int i = 0; i < games.size(); i++) {
            assertEquals(games.get(i).winner(), saved.get(i).gameWinner);
            assertEquals(games.get(i).getPointsForWinner(), saved.get(i).points);
            assertEquals(0, saved.get(i).aiLevel);
        }
    }

    /**
     * Runs on libGDX's thread: makes the player's move that the current state waits for, once.
     */
    private void playTurn() {
        PlayState state = playScreen.currentPlayState;
        // A state already acted on is skipped, and a later poll checks again once the screen has
        // moved on to a new state.
        if (state == handledState) {
            return;
        }
        if (state instanceof PickTrumpState) {
            // Clicks the first SuitButton found, whichever suit it stands for. If none shows yet,
            // handledState stays unset and the next poll tries again.
            for (Actor actor : GdxTestSupport.actors(playScreen.stage)) {
                if (actor instanceof SuitButton) {
                    click(actor);
                    handledState = state;
                    return;
                }
            }
        } else if (state instanceof RequestOpponentToPickTrumpState || state instanceof RequestOpponentToMakeTapDecision) {
            // Opponent requests and summaries only need their confirming button to be clicked.
            clickOnce(state, Translations.OK);
        } else if (state instanceof DisplayGameSummaryState) {
            clickOnce(state, Translations.NEXT);
        } else if (state instanceof DisplayGameTreeSummaryState) {
            // The match and its last game are taken before Back to menu, since the assertions need
            // them after the screen is left.
            finishedMatch = playScreen.currentGameTreeState;
            lastGame = playScreen.currentGameState;
            clickOnce(state, Translations.BACK_TO_MENU);
        } else if (state instanceof PlayCardState) {
            List<Card> valid = new ArrayList<>();
            List<Card> invalid = new ArrayList<>();
            GameState gameState = playScreen.currentGameState;
            // Hand and deck cards are pooled, and each one is checked by PlayEvaluator against the
            // contract models mapped from the current game and round.
            List<Card> playable = new ArrayList<Card>(gameState.southPlayer.getHandCards(false));
            playable.addAll(gameState.southPlayer.getDeckCards(true));
            for (Card card : playable) {
                boolean isValid = PlayEvaluator.isValidPlay(ToContractMapper.map(gameState, true),
                        ToContractMapper.map(gameState.currentRound, true), ToContractMapper.mapCard(card));
                (isValid ? valid : invalid).add(card);
            }
            // An invalid card is tried only the first time one is present. After a drag of 120 it
            // must stay unplayed, and the round must still hold fewer than two plays.
            if (!invalidCardTried && !invalid.isEmpty()) {
                Card refused = invalid.get(0);
                dragUp(refused.cardImageActor, 120);
                assertFalse("an invalid card is refused", refused.isPlayed());
                assertTrue(gameState.currentRound.plays.size() < 2);
                invalidCardTried = true;
            }
            // The first valid card is dragged, and it must already count as played when the drag
            // returns.
            Card card = valid.get(0);
            dragUp(card.cardImageActor, 120);
            assertTrue(card.isPlayed());
            handledState = state;
        }
    }

    /**
     * Clicks the button with that text if the stage shows it; otherwise the state stays unhandled
     * and a later poll tries again.
     */
    private void clickOnce(PlayState state, String text) {
        Button button = button(playScreen.stage, text);
        if (button != null) {
            click(button);
            handledState = state;
        }
    }
}
