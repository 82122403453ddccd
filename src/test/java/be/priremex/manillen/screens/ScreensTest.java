package be.priremex.manillen.screens;

import be.priremex.manillen.GdxTestSupport;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.gpgs.handler.BaseActionHandler;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.BeforeClass;
import org.junit.Test;

import static be.priremex.manillen.GdxTestSupport.button;
import static be.priremex.manillen.GdxTestSupport.click;
import static be.priremex.manillen.GdxTestSupport.onGdx;
import static be.priremex.manillen.GdxTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;

/**
 * Every screen that the menu leads to opens through the menu's own buttons, with the resources
 * that it needs, and leads back to the menu.
 */
public class ScreensTest {

    private static ManillenAppGame game;

    @BeforeClass
    public static void startGame() {
        game = new ManillenAppGame(new BaseActionHandler());
        GdxTestSupport.start(game);
        waitUntil("the menu shows", () -> game.getScreen() instanceof MenuScreen);
    }

    private static Stage stage() {
        Screen screen = game.getScreen();
        return screen instanceof PlayScreen ? ((PlayScreen) screen).stage : ((GameScreen) screen).stage;
    }

    private static void clickButton(String text) {
        onGdx(() -> {
            assertNotNull("a button " + text, button(stage(), text));
            click(button(stage(), text));
        });
    }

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
        waitUntil("a single-player game shows", () -> game.getScreen() instanceof PlayScreen && !((PlayScreen) game.getScreen()).isMultiplayer);
    }
}
