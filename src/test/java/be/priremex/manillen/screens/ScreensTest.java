/*
 * Drives one shared game through the menu's buttons and checks several things. Each screen opens
 * and leads back, and the in-game buttons quit, show the rules and switch sound. Options are kept
 * only on Save, and scores show win shares and are reset only after confirmation. Options and
 * Scores are read back by clearing their static singleton fields through reflection, so the
 * assertions see what the next singleton call builds, not the cached instance. Every test starts
 * and ends on the menu.
 */
package be.priremex.manillen.screens;

import be.priremex.manillen.GdxTestSupport;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.gpgs.handler.BaseActionHandler;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.models.GameWinner;
import be.priremex.manillen.preferences.Options;
import be.priremex.manillen.preferences.Score;
import be.priremex.manillen.preferences.Scores;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import org.junit.BeforeClass;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import org.junit.Test;

import static be.priremex.manillen.GdxTestSupport.button;
import static be.priremex.manillen.GdxTestSupport.click;
import static be.priremex.manillen.GdxTestSupport.onGdx;
import static be.priremex.manillen.GdxTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Every screen that the menu leads to opens through the menu's own buttons, with the resources
 * that it needs, does its job and leads back to the menu.
 */
public class ScreensTest {

    /**
     * Started once in startGame and shared by all tests. JUnit fixes no order between tests, so
     * each test must leave this game on the menu for the next one.
     */
    private static ManillenAppGame game;

    @BeforeClass
    public static void startGame() {
        game = new ManillenAppGame(new BaseActionHandler());
        GdxTestSupport.start(game);
        waitUntil("the menu shows", () -> game.getScreen() instanceof MenuScreen);
    }

    private static Stage stage() {
        return GdxTestSupport.stage(game);
    }

    private static void clickButton(String text) {
        GdxTestSupport.clickButton(game, text);
    }

    /**
     * Clicks a menu button, waits for the given screen class, then clicks the button that leads
     * back and waits for the menu. backButton varies because Options leads back through Cancel
     * rather than Back.
     */
    private static void open(String menuButton, final Class<? extends Screen> screenClass, String backButton) {
        clickButton(menuButton);
        waitUntil(screenClass.getSimpleName() + " shows", () -> screenClass.isInstance(game.getScreen()));
        clickButton(backButton);
        waitUntil("the menu shows again", () -> game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void menuOpensEveryScreenAndTheyLeadBack() {
        open(Translations.NEW_GAME, PlayModeSelectionScreen.class, Translations.BACK);
        open(Translations.LEADERBOARD, LeaderboardScreen.class, Translations.BACK);
        open(Translations.SCORES, ScoreScreen.class, Translations.BACK);
        open(Translations.OPTIONS, OptionsScreen.class, Translations.CANCEL);
        open(Translations.HOW_TO_PLAY, HowToPlayScreen.class, Translations.BACK);

        clickButton(Translations.NEW_GAME);
        waitUntil("the play modes show", () -> game.getScreen() instanceof PlayModeSelectionScreen);
        clickButton(Translations.SINGLEPLAYER);
        // The screen must be a PlayScreen with isMultiplayer false, so Singleplayer is checked to
        // start a local game.
        waitUntil("a single-player game shows", () -> game.getScreen() instanceof PlayScreen && !((PlayScreen) game.getScreen()).isMultiplayer);
        quitTheGame();
    }

    private static void quitTheGame() {
        // The condition runs on every poll, so Back is pressed again each time until a Yes button
        // shows; the dialog opens even if an earlier press did not open it.
        waitUntil("the quit dialog opens", () -> {
            GdxTestSupport.pressBack(stage());
            return button(stage(), Translations.YES) != null;
        });
        clickButton(Translations.YES);
        waitUntil("the menu shows again", () -> game.getScreen() instanceof MenuScreen);
    }

    private static Image image(String regionName) {
        // Looks the image up on libGDX's thread and returns null when no image of that region
        // shows, which the null checks and assertNotNull below rely on.
        return onGdx(() -> GdxTestSupport.image(stage(), regionName));
    }

    @Test
    public void inAGameTheHudQuitsShowsTheRulesAndSwitchesSound() {
        clickButton(Translations.NEW_GAME);
        waitUntil("the play modes show", () -> game.getScreen() instanceof PlayModeSelectionScreen);
        clickButton(Translations.SINGLEPLAYER);
        // stage() is checked first so that the poll keeps waiting while there is no stage, instead
        // of failing.
        waitUntil("the game's buttons show", () -> stage() != null && GdxTestSupport.image(stage(), "close_button") != null);
        final PlayScreen playScreen = onGdx(() -> (PlayScreen) game.getScreen());

        onGdx(() -> click(image("close_button")));
        clickButton(Translations.NO);
        waitUntil("the quit dialog closes", () -> button(stage(), Translations.NO) == null);
        // Choosing No must keep the very same PlayScreen instance current, not start a new game or
        // return to the menu.
        assertSame(playScreen, onGdx(() -> game.getScreen()));

        onGdx(() -> click(image("help_button")));
        waitUntil("the rules show", () -> GdxTestSupport.shows(stage(), Translations.HOW_TO_PLAY_1));
        clickButton(Translations.BACK);
        waitUntil("the rules close", () -> !GdxTestSupport.shows(stage(), Translations.HOW_TO_PLAY_1));

        // The sound toggle is taken to be the first ImageButton on the stage. The close and help
        // controls are Images, so the type check skips them.
        final ImageButton sound = onGdx(() -> {
            for (Actor actor : GdxTestSupport.actors(stage())) {
                if (actor instanceof ImageButton) {
                    return (ImageButton) actor;
                }
            }
            return null;
        });
        // Two rounds cover both directions of the toggle, whatever the setting was at the start.
        // For example, with sound on before the click, SoundAssets must report it off at once and
        // the reloaded options must have soundDisabled true.
        for (int i = 0; i < 2; i++) {
            boolean soundWasEnabled = SoundAssets.isSoundEnabled();
            onGdx(() -> click(sound));
            assertEquals(!soundWasEnabled, SoundAssets.isSoundEnabled());
            assertEquals(soundWasEnabled, reloadedOptions().soundDisabled);
        }

        onGdx(() -> click(image("close_button")));
        clickButton(Translations.YES);
        waitUntil("the menu shows again", () -> game.getScreen() instanceof MenuScreen);
    }

    /**
     * The options as a restarted game reads them.
     */
    private static Options reloadedOptions() {
        return onGdx(() -> {
            // Nulling the private static field with Robolectric's ReflectionHelpers makes the next
            // singleton call build the Options again instead of returning the cached one.
            ReflectionHelpers.setStaticField(Options.class, "options", null);
            return Options.singleton();
        });
    }

    @Test
    public void optionsAreSavedOrLeftAsTheyWere() {
        clickButton(Translations.OPTIONS);
        waitUntil("the options show", () -> game.getScreen() instanceof OptionsScreen);
        onGdx(() -> {
            // The last grey star, the right arrow and every ImageButton are clicked in one run on
            // libGDX's thread. After Save the assertions expect strength 2, background 1, card
            // artwork 0 and sound disabled.
            List<Image> greyStars = GdxTestSupport.images(stage(), "options/star_grey");
            click(greyStars.get(greyStars.size() - 1));
            click(GdxTestSupport.image(stage(), "options/arrow_right"));
            for (Actor actor : GdxTestSupport.actors(stage())) {
                if (actor instanceof ImageButton) {
                    click(actor);
                }
            }
        });
        clickButton(Translations.SAVE);
        waitUntil("the menu shows again", () -> game.getScreen() instanceof MenuScreen);
        Options saved = reloadedOptions();
        assertEquals(2, saved.opponentStrength);
        assertEquals(1, saved.background);
        assertEquals(0, saved.cardArtwork);
        assertTrue(saved.soundDisabled);
        // Sound must be off in SoundAssets too, so Save applies the choice to the running game and
        // does not only store it.
        assertFalse(SoundAssets.isSoundEnabled());
        // The region name holds the background index, so finding background/1/background shows
        // that the menu now draws the saved background.
        assertNotNull("the new background shows", image("background/1/background"));

        clickButton(Translations.OPTIONS);
        waitUntil("the options show", () -> game.getScreen() instanceof OptionsScreen);
        // The left arrow changes only the background chosen in the screen; after Cancel the
        // singleton must still hold background 1.
        onGdx(() -> click(GdxTestSupport.image(stage(), "options/arrow_left")));
        clickButton(Translations.CANCEL);
        waitUntil("the menu shows again", () -> game.getScreen() instanceof MenuScreen);
        assertEquals(1, onGdx(() -> Options.singleton().background).intValue());

        clickButton(Translations.OPTIONS);
        waitUntil("the options show", () -> game.getScreen() instanceof OptionsScreen);
        onGdx(() -> click(GdxTestSupport.image(stage(), "options/arrow_left")));
        // Back must discard the change just as Cancel does: both the cached singleton and the
        // reloaded options still hold background 1.
        onGdx(() -> GdxTestSupport.pressBack(stage()));
        waitUntil("the menu shows again", () -> game.getScreen() instanceof MenuScreen);
        assertEquals(1, onGdx(() -> Options.singleton().background).intValue());
        assertEquals(1, reloadedOptions().background);
    }

    @Test
    public void scoresShowTheShareWonAndAreResetOnlyWhenConfirmed() {
        // Replaces the history with three persisted scores, two won by South and one by North,
        // before the screen opens and reads them.
        onGdx(() -> {
            Scores scores = Scores.singleton();
            scores.listOfScores.clear();
            for (GameWinner winner : new GameWinner[]{GameWinner.SOUTH, GameWinner.SOUTH, GameWinner.NORTH}) {
                Score score = new Score();
                score.gameWinner = winner;
                scores.listOfScores.add(score);
            }
            scores.persistChanges();
        });
        clickButton(Translations.SCORES);
        waitUntil("the scores show", () -> game.getScreen() instanceof ScoreScreen);
        // The shares are rounded: 2 of 3 games is 66.7%, shown as 67%, and 1 of 3 is shown as 33%.
        assertTrue(onGdx(() -> GdxTestSupport.shows(stage(), "67%") && GdxTestSupport.shows(stage(), "33%")));

        clickButton(Translations.RESET_SCORES);
        clickButton(Translations.CANCEL);
        waitUntil("the dialog closes", () -> button(stage(), Translations.CANCEL) == null);
        // Cancel in the confirmation dialog must keep all three scores.
        assertEquals(3, onGdx(() -> Scores.singleton().listOfScores.size()).intValue());

        clickButton(Translations.RESET_SCORES);
        clickButton(Translations.OK);
        // With no games left the screen shows a dash where a share stood.
        waitUntil("the history is empty", () -> !GdxTestSupport.shows(stage(), "67%") && GdxTestSupport.shows(stage(), "-"));
        // Clearing the cached Scores makes singleton build them again, so the empty list shows
        // that the reset was saved, not only cleared in memory.
        ReflectionHelpers.setStaticField(Scores.class, "scores", null);
        assertTrue(onGdx(() -> Scores.singleton().listOfScores.isEmpty()));
        clickButton(Translations.BACK);
        waitUntil("the menu shows again", () -> game.getScreen() instanceof MenuScreen);
    }
}
