/*
 * Starts AndroidLauncher under Robolectric, takes the game and its AndroidActionHandler from the
 * application shadow, and drives them as a player would. Each test waits for the menu first and
 * destroys the activity afterwards. The handler posts its work to Android's main looper, so
 * startApp makes GdxTestSupport idle that looper whenever it waits. Calls into the handler go
 * through onGdx so they run on libGDX's thread, as the screens' calls do, and results are observed
 * with waitUntil polling.
 */
package be.priremex.manillen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import be.priremex.manillen.gpgs.Achievement;
import be.priremex.manillen.gpgs.AndroidActionHandler;
import be.priremex.manillen.gpgs.handler.callbacks.IRetrievePlayerScoreCallback;
import be.priremex.manillen.screens.GameScreen;
import be.priremex.manillen.screens.MenuScreen;
import be.priremex.manillen.screens.PlayModeSelectionScreen;
import be.priremex.manillen.utils.localization.Translations;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import static be.priremex.manillen.GdxTestSupport.button;
import static be.priremex.manillen.GdxTestSupport.click;
import static be.priremex.manillen.GdxTestSupport.image;
import static be.priremex.manillen.GdxTestSupport.onGdx;
import static be.priremex.manillen.GdxTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Android starts it: AndroidLauncher builds the game and its AndroidActionHandler, and
 * the player signs in, scores, earns achievements and buys multiplayer through the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private ActivityController<AndroidLauncher> controller;
    private ManillenAppGame game;
    private AndroidActionHandler handler;

    @Before
    public void startApp() {
        // Without idling the main looper, the handler's runOnUiThread work would never run and
        // every wait would time out.
        GdxTestSupport.whileWaiting = () -> shadowOf(Looper.getMainLooper()).idle();
        controller = Robolectric.buildActivity(AndroidLauncher.class).create().start().resume();
        // The shadow is extracted reflectively to reach the game instance that the launcher built.
        ShadowAndroidApplication shadow = (ShadowAndroidApplication) ReflectionHelpers.callStaticMethod(
                org.robolectric.shadow.api.Shadow.class, "extract",
                ReflectionHelpers.ClassParameter.from(Object.class, controller.get()));
        game = (ManillenAppGame) shadow.getGame();
        handler = (AndroidActionHandler) game.actionHandler;
        waitUntil("the menu shows", () -> game.getScreen() instanceof MenuScreen);
    }

    @After
    public void stopApp() {
        controller.pause().stop().destroy();
    }

    private GameScreen screen() {
        return onGdx(() -> (GameScreen) game.getScreen());
    }

    private void signIn() {
        onGdx(() -> handler.logIn());
        // logIn only posts the sign-in, so the test polls until the helper reports it done.
        waitUntil("signed in", () -> handler.isLoggedIn());
    }

    private GoogleApiClient player() {
        // The GameHelper is read from the activity's private field to query the player's recorded
        // achievements.
        GameHelper gameHelper = ReflectionHelpers.getField(controller.get(), "gameHelper");
        return gameHelper.getApiClient();
    }

    @Test
    public void signingInAndOutFromTheMenuFooter() {
        GdxTestSupport.clickButton(game, Translations.LOG_IN);
        waitUntil("the footer offers to log out", () -> button(GdxTestSupport.stage(game), Translations.LOG_OUT) != null);
        assertTrue(handler.isLoggedIn());

        GdxTestSupport.clickButton(game, Translations.LOG_OUT);
        waitUntil("the footer offers to log in", () -> button(GdxTestSupport.stage(game), Translations.LOG_IN) != null);
        assertFalse(handler.isLoggedIn());
    }

    private long[] retrieveScore(boolean multiplayer) {
        final AtomicReference<long[]> answer = new AtomicReference<>();
        onGdx(() -> handler.retrievePlayerScore(new IRetrievePlayerScoreCallback() {
            @Override
            public void onRetrievePlayerScore(boolean exists, long score) {
                // compareAndSet fails if the callback fires twice, turning a double answer into a
                // test failure.
                assertTrue("answered once", answer.compareAndSet(null, new long[]{exists ? 1 : 0, score}));
            }
        }, multiplayer));
        waitUntil("the score is answered", () -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void submittedScoresComeBackFromTheirLeaderboard() {
        signIn();
        // Before any submit, the score is 0 while the "exists" flag can be either value.
        assertEquals("no score yet", 0, retrieveScore(false)[1]);
        onGdx(() -> handler.submitScore(42, false));
        long[] singleplayer = retrieveScore(false);
        assertEquals(1, singleplayer[0]);
        assertEquals(42, singleplayer[1]);
        // The 42 went only to the singleplayer leaderboard, so the multiplayer one still reads 0.
        assertEquals(0, retrieveScore(true)[1]);

        onGdx(() -> handler.logOut());
        waitUntil("signed out", () -> !handler.isLoggedIn());
        // Once signed out, retrievePlayerScore answers (false, 0) at once without a service call.
        long[] signedOut = retrieveScore(false);
        assertEquals(0, signedOut[0]);
        assertEquals(0, signedOut[1]);
    }

    @Test
    public void achievementsAreRecordedOnlyForASignedInPlayer() {
        // Not signed in yet, so runSignedIn drops this unlock, and HEARTBREAKER must stay locked.
        onGdx(() -> handler.unlockAchievement(Achievement.HEARTBREAKER));
        signIn();
        onGdx(() -> {
            handler.unlockAchievement(Achievement.FOUR_IN_A_ROW);
            handler.incrementAchievement(Achievement.NOVICE);
            handler.incrementAchievement(Achievement.NOVICE);
        });
        // Two increments of one step each are expected to leave NOVICE at two steps.
        waitUntil("the achievements are recorded", () -> Games.Achievements.getCurrentSteps(player(), Achievement.NOVICE.id) == 2);
        assertTrue(Games.Achievements.isUnlocked(player(), Achievement.FOUR_IN_A_ROW.id));
        assertFalse(Games.Achievements.isUnlocked(player(), Achievement.HEARTBREAKER.id));
    }

    private void buyThroughTheUnlockButton() {
        GdxTestSupport.clickButton(game, Translations.UNLOCK);
        final ShadowActivity activity = shadowOf(controller.get());
        waitUntil("the store's purchase screen opens", () -> activity.peekNextStartedActivityForResult() != null);
        Intent purchase = activity.getNextStartedActivityForResult().intent;
        assertEquals(BillingClient.ACTION_PURCHASE, purchase.getAction());
        // The purchase screen is answered with RESULT_OK and an empty intent. Ownership depends
        // only on what the billing client reports.
        activity.receiveResult(purchase, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void multiplayerIsBoughtOnlyWhenTheStoreSaysSo() throws InterruptedException {
        signIn();
        GdxTestSupport.clickButton(game, Translations.NEW_GAME);
        waitUntil("the play modes show", () -> game.getScreen() instanceof PlayModeSelectionScreen);
        assertFalse(handler.ownsMultiplayerInAppPurchase());
        final GameScreen before = screen();
        onGdx(() -> click(button(before.stage, Translations.MULTIPLAYER_QUICK_GAME)));
        onGdx(() -> click(button(before.stage, Translations.MULTIPLAYER_AGAINST_FRIEND)));
        // The sleep gives the locked buttons time to change the screen if they were going to. The
        // screen staying the same object shows nothing started.
        Thread.sleep(300);
        assertSame("locked multiplayer starts nothing", before, screen());

        buyThroughTheUnlockButton();
        waitUntil("the play modes show again", () -> game.getScreen() != before);
        // The store reported no purchase, so the screen reloads but multiplayer stays locked.
        assertFalse(handler.ownsMultiplayerInAppPurchase());
        assertNotNull(onGdx(() -> image(GdxTestSupport.stage(game), "menu/locked")));

        // From here the billing client reports the product as bought, so the second flow unlocks
        // multiplayer and leads to the CONTRIBUTOR achievement.
        BillingClient.setPurchasedForTest(AndroidActionHandler.MULTIPLAYER_PRODUCT_ID);
        final GameScreen unpaid = screen();
        buyThroughTheUnlockButton();
        waitUntil("the play modes show unlocked", () -> game.getScreen() != unpaid
                && image(GdxTestSupport.stage(game), "menu/unlocked") != null);
        assertTrue(handler.ownsMultiplayerInAppPurchase());
        waitUntil("CONTRIBUTOR is unlocked", () -> Games.Achievements.isUnlocked(player(), Achievement.CONTRIBUTOR.id));
    }
}
