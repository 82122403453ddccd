/*
 * Runs two player apps side by side under Robolectric and checks online play between them: a quick
 * game deals one hand to both screens and carries the trump and a card across, an invitation
 * reaches the friend's inbox, and a player who leaves ends the other's game. Each App resumes its
 * own launcher activity, waits for the menu and signs in. The tests then move it through its
 * screens by button text, waiting on screen state and reading libGDX state through onGdx.
 * startBothApps must set the waiting hook and the purchase before any App exists, because the App
 * constructor already waits. stopBothApps tears both activities down after every test.
 */
package be.priremex.manillen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import be.priremex.manillen.gpgs.Achievement;
import be.priremex.manillen.gpgs.AndroidActionHandler;
import be.priremex.manillen.models.cards.HandCard;
import be.priremex.manillen.screens.GameScreen;
import be.priremex.manillen.screens.LoadingScreen;
import be.priremex.manillen.screens.MenuScreen;
import be.priremex.manillen.screens.PlayModeSelectionScreen;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.screens.actors.SuitButton;
import be.priremex.manillen.screens.states.PickTrumpState;
import be.priremex.manillen.screens.states.PlayCardState;
import be.priremex.manillen.screens.states.RequestOpponentToPickTrumpState;
import be.priremex.manillen.utils.localization.Translations;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static be.priremex.manillen.GdxTestSupport.button;
import static be.priremex.manillen.GdxTestSupport.click;
import static be.priremex.manillen.GdxTestSupport.dragUp;
import static be.priremex.manillen.GdxTestSupport.onGdx;
import static be.priremex.manillen.GdxTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two players, each with the app on an activity of their own, meet through Play Games and play
 * against each other: quick game, game against a friend with an invitation, and a lost opponent.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

    /**
     * One player's app.
     */
    private static class App {
        /**
         * The activity is created, started and resumed in one go; field initializers run before
         * the constructor body, so the game and handler below exist by the time App() starts
         * waiting.
         */
        final ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).create().start().resume();
        /**
         * The shadow keeps the listener that the activity handed to initialize, which is the only
         * route to the game object here.
         */
        final ManillenAppGame game = (ManillenAppGame) ((ShadowAndroidApplication) Shadow.extract(controller.get())).getGame();
        final AndroidActionHandler handler = (AndroidActionHandler) game.actionHandler;

        /**
         * Order matters: logIn is posted only once the menu shows, and the constructor returns
         * only when the handler reports a signed-in player.
         */
        App() {
            waitUntil("the menu shows", () -> game.getScreen() instanceof MenuScreen);
            onGdx(() -> handler.logIn());
            waitUntil("signed in", () -> handler.isLoggedIn());
        }

        /**
         * Reads the activity's private gameHelper field by reflection to reach its API client,
         * which the tests pass to Games.Achievements and use for the player id.
         */
        GoogleApiClient player() {
            GameHelper gameHelper = ReflectionHelpers.getField(controller.get(), "gameHelper");
            return gameHelper.getApiClient();
        }

        Stage stage() {
            return GdxTestSupport.stage(game);
        }

        void clickButton(String text) {
            GdxTestSupport.clickButton(game, text);
        }

        /**
         * Returns as soon as the loading screen shows, not when play begins, so callers next wait
         * in playScreen or for a Play Games screen.
         */
        void startFromPlayModes(String mode) {
            clickButton(Translations.NEW_GAME);
            waitUntil("the play modes show", () -> game.getScreen() instanceof PlayModeSelectionScreen);
            clickButton(mode);
            waitUntil("the game is being set up", () -> game.getScreen() instanceof LoadingScreen);
        }

        /**
         * A PlayScreen that is not flagged multiplayer does not end the wait; the screen is then
         * fetched on the libGDX thread.
         */
        PlayScreen playScreen() {
            waitUntil("the multiplayer game shows", () -> game.getScreen() instanceof PlayScreen && ((PlayScreen) game.getScreen()).isMultiplayer);
            return onGdx(() -> (PlayScreen) game.getScreen());
        }

        /**
         * The wait only peeks, so nothing is consumed early; getNext then takes the intent, so a
         * second call waits for a newer screen rather than returning the same one.
         */
        Intent nextScreenOfPlayGames() {
            final ShadowActivity activity = shadowOf(controller.get());
            waitUntil("a Play Games screen opens", () -> activity.peekNextStartedActivityForResult() != null);
            return activity.getNextStartedActivityForResult().intent;
        }

        /**
         * Delivers RESULT_OK with the given data as the outcome of that started intent, as a
         * player's choice on that screen would.
         */
        void answer(Intent screen, Intent result) {
            shadowOf(controller.get()).receiveResult(screen, Activity.RESULT_OK, result);
        }
    }

    /**
     * Rebuilt before each test, so no activity or sign-in carries over between tests.
     */
    private App first;
    private App second;

    @Before
    public void startBothApps() {
        // Every waitUntil loop idles the main looper, so main-thread work posted by the apps, such
        // as activity results, runs while a test waits.
        GdxTestSupport.whileWaiting = () -> shadowOf(Looper.getMainLooper()).idle();
        // Set before either App is built, so both apps start with the multiplayer product already
        // bought.
        BillingClient.setPurchasedForTest(AndroidActionHandler.MULTIPLAYER_PRODUCT_ID);
        first = new App();
        second = new App();
    }

    @After
    public void stopBothApps() {
        // Destroying the activities also removes their games from the shared render list in
        // ShadowAndroidApplication, so the next test renders only its own two games.
        first.controller.pause().stop().destroy();
        second.controller.pause().stop().destroy();
    }

    /** The cards' names in one order, as a screen may sort its own hand after the deal. */
    private static List<String> types(List<HandCard> cards) {
        List<String> types = new ArrayList<>();
        for (HandCard card : cards) {
            types.add(card.cardType.toString());
        }
        // Sorting makes the comparison independent of the order in which each screen keeps its
        // hand.
        Collections.sort(types);
        return types;
    }

    @Test
    public void quickGameDealsAndSendsTheMovesAcross() {
        first.startFromPlayModes(Translations.MULTIPLAYER_QUICK_GAME);
        second.startFromPlayModes(Translations.MULTIPLAYER_QUICK_GAME);
        final PlayScreen firstScreen = first.playScreen();
        final PlayScreen secondScreen = second.playScreen();
        // Comparing the two booleans for inequality means exactly one of the two screens is the
        // game master.
        assertNotEquals("one game master", firstScreen.multiplayerInfo.myself.isGameMaster, secondScreen.multiplayerInfo.myself.isGameMaster);
        final PlayScreen master = firstScreen.multiplayerInfo.myself.isGameMaster ? firstScreen : secondScreen;
        final PlayScreen other = master == firstScreen ? secondScreen : firstScreen;

        // Each screen keeps its own hand at south and the opponent's at north, so the master's
        // south hand must equal the other's north hand once the deal arrives.
        waitUntil("the deal arrives", () -> other.currentGameState != null);
        assertEquals(onGdx(() -> types(master.currentGameState.southPlayer.getHandCards())),
                onGdx(() -> types(other.currentGameState.northPlayer.getHandCards())));

        waitUntil("the game master picks trump", () -> master.currentPlayState instanceof PickTrumpState);
        // Clicks the first suit button found on the master's stage and returns it, so its suit can
        // be checked on the other side.
        final SuitButton picked = onGdx(() -> {
            for (Actor actor : GdxTestSupport.actors(master.stage)) {
                if (actor instanceof SuitButton) {
                    click(actor);
                    return (SuitButton) actor;
                }
            }
            return null;
        });
        // Both conditions are needed: the other player enters this state before the trump value
        // may have crossed.
        waitUntil("the trump crosses", () -> other.currentPlayState instanceof RequestOpponentToPickTrumpState && other.currentGameState.trump != null);
        assertEquals(picked.suit, onGdx(() -> other.currentGameState.trump));
        waitUntil("the OK button shows", () -> button(other.stage, Translations.OK) != null);
        onGdx(() -> click(button(other.stage, Translations.OK)));

        // The player who did not pick trump leads the first trick, so the lead falls to the other
        // screen.
        waitUntil("the other player leads", () -> other.currentPlayState instanceof PlayCardState);
        // Drags each hand card up by 120 in turn and returns the first one that ends up played;
        // null if none does.
        final HandCard played = onGdx(() -> {
            for (HandCard card : other.currentGameState.southPlayer.getHandCards()) {
                dragUp(card.cardImageActor, 120);
                if (card.isPlayed()) {
                    return card;
                }
            }
            return null;
        });
        // On the master's screen the other player's card shows as the northern play of the current
        // round.
        waitUntil("the card crosses", () -> master.currentGameState.currentRound != null
                && master.currentGameState.currentRound.getNorthernPlayerPlay() != null);
        assertEquals(played.cardType, onGdx(() -> master.currentGameState.currentRound.getNorthernPlayerPlay().card.cardType));

        // Both players must unlock ANONYMOUS; the wait checks each player's own API client.
        waitUntil("ANONYMOUS is recorded", () -> Games.Achievements.isUnlocked(first.player(), Achievement.ANONYMOUS.id)
                && Games.Achievements.isUnlocked(second.player(), Achievement.ANONYMOUS.id));
    }

    @Test
    public void friendIsInvitedAndAcceptsFromTheInbox() {
        first.startFromPlayModes(Translations.MULTIPLAYER_AGAINST_FRIEND);
        // The first Play Games screen is the opponent picker, answered with the second player's id
        // as the chosen opponent.
        Intent selectOpponents = first.nextScreenOfPlayGames();
        assertEquals(RealTimeMultiplayer.ACTION_SELECT_OPPONENTS, selectOpponents.getAction());
        first.answer(selectOpponents, new Intent().putStringArrayListExtra(RealTimeMultiplayer.EXTRA_PLAYER_IDS,
                new ArrayList<>(Collections.singletonList(second.player().getCurrentPlayerId()))));

        // The invited player opens the inbox, which must list exactly one invitation, and accepts
        // it by returning its id.
        second.clickButton(Translations.SHOW_INVITATIONS);
        Intent inbox = second.nextScreenOfPlayGames();
        String[] invitations = inbox.getStringArrayExtra(RealTimeMultiplayer.EXTRA_INVITATION_IDS);
        assertEquals(1, invitations.length);
        second.answer(inbox, new Intent().putExtra(RealTimeMultiplayer.EXTRA_INVITATION, invitations[0]));

        PlayScreen inviter = first.playScreen();
        PlayScreen invited = second.playScreen();
        // The invited player's own participant id must be the inviter's opponent, so both screens
        // refer to the same match.
        assertEquals(invited.multiplayerInfo.myself.participantId, inviter.multiplayerInfo.opponent.participantId);
        waitUntil("SOCIABLE is recorded for the inviter", () -> Games.Achievements.isUnlocked(first.player(), Achievement.SOCIABLE.id));
        // Checked only after the inviter's unlock is seen, so SOCIABLE is recorded for the inviter
        // and not for the invited player.
        assertTrue(!Games.Achievements.isUnlocked(second.player(), Achievement.SOCIABLE.id));
    }

    @Test
    public void opponentWhoLeavesEndsTheGameWithConnectionLost() {
        first.startFromPlayModes(Translations.MULTIPLAYER_QUICK_GAME);
        second.startFromPlayModes(Translations.MULTIPLAYER_QUICK_GAME);
        final PlayScreen leaving = first.playScreen();
        second.playScreen();

        // The leaving player closes the game through the close image on the stage and confirms
        // with YES.
        onGdx(() -> click(GdxTestSupport.image(leaving.stage, "close_button")));
        first.clickButton(Translations.YES);
        waitUntil("the leaving player is back in the menu", () -> first.game.getScreen() instanceof MenuScreen);

        // The remaining player learns of the departure only through the dialog, whose button
        // returns that player to the menu.
        waitUntil("the connection-lost dialog shows", () -> GdxTestSupport.shows(second.stage(), Translations.CONNECTION_LOST));
        second.clickButton(Translations.BACK_TO_MENU);
        waitUntil("the other player is back in the menu", () -> second.game.getScreen() instanceof MenuScreen);
    }
}
