/*
 * Starts the game with BaseActionHandler and, for each of five menu buttons, opens that button's
 * screen, presses Back on libGDX's thread and waits until the menu shows again. Then it signs in
 * from the menu, using the log-out button in the footer as the sign that sign-in finished. Last,
 * it checks that Back on the menu disposes the application, which a lifecycle listener reports
 * through a latch.
 */
package be.priremex.manillen.screens;

import be.priremex.manillen.GdxTestSupport;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.gpgs.handler.BaseActionHandler;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static be.priremex.manillen.GdxTestSupport.button;
import static be.priremex.manillen.GdxTestSupport.onGdx;
import static be.priremex.manillen.GdxTestSupport.pressBack;
import static be.priremex.manillen.GdxTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

/**
 * The Back key goes back to the menu from the other screens, and leaves the app from the menu, also
 * after signing in there.
 */
public class BackKeyTest {

    private ManillenAppGame game;

    private void clickButton(String text) {
        GdxTestSupport.clickButton(game, text);
    }

    @Test
    public void backReturnsToTheMenuAndLeavesFromIt() throws InterruptedException {
        game = new ManillenAppGame(new BaseActionHandler());
        GdxTestSupport.start(game);
        waitUntil("the menu shows", () -> game.getScreen() instanceof MenuScreen);

        for (String menuButton : new String[]{Translations.NEW_GAME, Translations.LEADERBOARD, Translations.SCORES,
                Translations.OPTIONS, Translations.HOW_TO_PLAY}) {
            clickButton(menuButton);
            // Any screen other than the menu will do here, because this loop only checks that Back
            // returns to the menu.
            waitUntil(menuButton + " opens", () -> !(game.getScreen() instanceof MenuScreen));
            onGdx(() -> pressBack(GdxTestSupport.stage(game)));
            waitUntil("Back leads from " + menuButton + " to the menu", () -> game.getScreen() instanceof MenuScreen);
        }

        clickButton(Translations.LOG_IN);
        waitUntil("the footer offers to log out", () -> button(GdxTestSupport.stage(game), Translations.LOG_OUT) != null);
        final CountDownLatch exited = new CountDownLatch(1);
        // The listener is added on libGDX's thread. Its dispose call is the only sign the test
        // gets that Back closed the app, and the latch carries that sign over to the test thread.
        onGdx(() -> Gdx.app.addLifecycleListener(new LifecycleListener() {
            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void dispose() {
                exited.countDown();
            }
        }));
        onGdx(() -> pressBack(GdxTestSupport.stage(game)));
        // If dispose does not happen within ten seconds, await returns false and the assertion
        // fails instead of hanging the test.
        assertTrue("Back on the menu leaves the app", exited.await(10, TimeUnit.SECONDS));
    }
}
