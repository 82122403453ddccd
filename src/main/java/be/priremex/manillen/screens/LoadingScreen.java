/*
 * Shows a full-screen please-wait label while a multiplayer room is set up, then routes on the
 * outcome. On show it starts either a quick game or a game against a friend through
 * game.actionHandler, unless it was opened for an invitation, in which case it only waits. A
 * successful room connection unlocks an achievement for self-started games and switches to
 * PlayScreen. Connection or creation failure, disconnection and onStop all return to a new
 * MenuScreen.
 */
package be.priremex.manillen.screens;

import be.priremex.manillen.Assets;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.gpgs.Achievement;
import be.priremex.manillen.gpgs.Participant;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

public class LoadingScreen extends GameScreen {

    private static String TAG = LoadingScreen.class.toString();

    /**
     * Selects which request show() sends and which achievement a success unlocks: true means quick
     * game and ANONYMOUS, false means game against a friend and SOCIABLE.
     */
    private boolean isQuickGame;
    /**
     * When true, show() sends no request and a successful connection unlocks no achievement.
     */
    private boolean onInvitation;

    public LoadingScreen(ManillenAppGame game, boolean isQuickGame, boolean onInvitation) {
        super(game);
        this.isQuickGame = isQuickGame;
        this.onInvitation = onInvitation;
    }

    @Override
    protected Stack createMainActors() {
        Stack mainActors = new Stack();
        mainActors.setFillParent(true);

        Table layer = new Table();
        layer.setFillParent(true);
        layer.add(new Label(Translations.PLEASE_WAIT, Assets.skin)).expand().row();

        mainActors.add(layer);
        return mainActors;
    }

    @Override
    public void show() {
        super.show();
        // The base show() runs first; the game request is sent only after it.
        if (!onInvitation) {
            if (isQuickGame) {
                log("calling startQuickGame");
                game.actionHandler.startQuickGame();
            } else {
                log("calling startGameAgainstFriend");
                game.actionHandler.startGameAgainstFriend();
            }
        }
    }

    @Override
    protected boolean createBeamsAndLogo() {
        // Answers the base class's createBeamsAndLogo hook with false for this screen.
        return false;
    }

    @Override
    public void onRoomConnectionSuccess(ArrayList<Participant> players) {
        log("received onRoomConnectionSuccess, switching to PlayScreen");
        // Achievements go only to games this screen started itself.
        if (!onInvitation) {
            if (isQuickGame) {
                game.actionHandler.unlockAchievement(Achievement.ANONYMOUS);
            } else {
                game.actionHandler.unlockAchievement(Achievement.SOCIABLE);
            }
        }
        game.setScreen(new PlayScreen(game, true, players));
    }

    @Override
    public void onRoomConnectionFailure() {
        log("received onRoomConnectionFailure, switching to MenuScreen");
        backToMenuScreen();
    }

    @Override
    public void onRoomCreationFailure() {
        log("received onRoomCreationFailure, switching to MenuScreen");
        backToMenuScreen();
    }

    @Override
    public void onRoomDisconnected() {
        log("received onRoomDisconnected, switching to MenuScreen");
        backToMenuScreen();
    }

    @Override
    public void onStop() {
        log("received onStop, switching to MenuScreen");
        backToMenuScreen();
    }

    private void backToMenuScreen() {
        // The one-argument MenuScreen constructor fades in and also stops the shuffle sound.
        game.setScreen(new MenuScreen(game));
    }

    private void log(String s) {
        Gdx.app.log(TAG, s);
    }

    @Override
    public void onRoomCreationSuccess() {
        // Only logged; the screen keeps waiting for onRoomConnectionSuccess or one of the failure
        // callbacks.
        Gdx.app.log(TAG, "onRoomCreationSuccess");
    }
}
