/*
 * Shows a leaderboard menu whose buttons open the single-player or multiplayer leaderboard through
 * game.actionHandler. A back button fades out and returns to MenuScreen, and a footer offers log
 * in or log out depending on the current sign-in state. createMainActors builds a Stack with the
 * footer underneath and the button table on top, and registers the hardware back handler. The
 * footer reflects login state only when it is built, so onLogin rebuilds the stage and onLogout
 * replaces the whole screen with a fresh LeaderboardScreen. A room connection that succeeds while
 * this screen is shown moves straight to PlayScreen with the given participants.
 */
package be.priremex.manillen.screens;

import be.priremex.manillen.Assets;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.gpgs.Participant;
import be.priremex.manillen.utils.BackButtonHandler;
import be.priremex.manillen.utils.Constants;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

public class LeaderboardScreen extends GameScreen {

    /**
     * Log tag taken from Class.toString(), so it reads "class " followed by the fully qualified
     * class name.
     */
    private static String TAG = LeaderboardScreen.class.toString();

    public LeaderboardScreen(ManillenAppGame game) {
        // Passes true as the base class's second argument, the same flag MenuScreen forwards under
        // the name fadeIn.
        super(game, true);
    }

    @Override
    protected Stack createMainActors() {
        // Stack layers its children in add order: the footer goes in first, so the button table
        // sits on top of it and both are sized to the full screen.
        Stack mainActors = new Stack();
        mainActors.setFillParent(true);
        mainActors.add(createFooter());
        mainActors.add(createButtonsTable());
        // The hardware back handler is registered as part of building the actors, not in the
        // constructor as MenuScreen does.
        setBackButtonHandler();
        return mainActors;
    }

    private Table createButtonsTable() {
        final Skin skin = Assets.skin;
        Table buttonsTable = new Table();

        // A blank small label spanning both columns only adds a fixed 80-pixel gap above the
        // heading row.
        Label spacerLabel = new Label("   ", skin, "small");
        buttonsTable.add(spacerLabel).left().colspan(2).height(80f).row();

        // Heading row: a dimmed icon at alpha 0.6 in the first column and the translated title in
        // the second. Together they define the two columns that later rows span with colspan(2).
        Image leaderboardImage = new Image(Assets.imagesSkin.getRegion("menu/LEADERBOARD"));
        leaderboardImage.getColor().a = 0.6f;
        buttonsTable.add(leaderboardImage).width(36f).left().center().padLeft(10f).padTop(50f).padBottom(25f);
        Label leaderboardLabel = new Label(Translations.LEADERBOARD, skin);
        buttonsTable.add(leaderboardLabel).left().padTop(50f).padBottom(25f).row();

        // showLeaderboard(true) asks the action handler for the single-player board; the
        // multiplayer button below passes false.
        ImageTextButton singlePlayerLeaderboardButt = createImageTextButton("menu/SINGLEPLAYER", Translations.SINGLEPLAYER_SIMPLE, skin);
        buttonsTable.add(singlePlayerLeaderboardButt).padBottom(30f).colspan(2).row();
        singlePlayerLeaderboardButt.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.playClick();
                game.actionHandler.showLeaderboard(true);
            }
        });

        ImageTextButton multiPlayerLeaderboardButt = createImageTextButton("menu/MULTIPLAYER_AGAINST_FRIEND", Translations.MULTIPLAYER_SIMPLE, skin);
        buttonsTable.add(multiPlayerLeaderboardButt).padBottom(50f).colspan(2).row();
        multiPlayerLeaderboardButt.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.playClick();
                game.actionHandler.showLeaderboard(false);
            }
        });
        // Both image buttons get the same label width so they line up, and the returned widest
        // width also sizes the back button.
        float biggestWidth = alignWidths(singlePlayerLeaderboardButt, multiPlayerLeaderboardButt);


        final TextButton backButt = new TextButton(Translations.BACK, skin);
        // Example: with label widths 120 and 95, both image button label cells become 120 and the
        // back label cell becomes 58 + 120 = 178.
        backButt.getLabelCell().width(58f + biggestWidth);//make the back button as wide as the image buttons above
        buttonsTable.add(backButt).padTop(50f).colspan(2).row();
        backButt.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.playClick();
                // mainActors fades out first; the plain Action in the sequence runs only after the
                // fade ends. It builds the menu, switches to it, and detaches mainActors (the
                // action's actor) from its parent. Returning true marks the action finished, so it
                // runs once.
                mainActors.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
                    @Override
                    public boolean act(float delta) {
                        MenuScreen menuScreen = new MenuScreen(game);
                        menuScreen.setBackButtonHandler();
                        game.setScreen(menuScreen);
                        actor.remove();
                        return true;
                    }
                }));
            }
        });

        return buttonsTable;
    }

    /**
     * Builds an icon-plus-text button from a region of imagesSkin. The skin's default
     * ImageTextButtonStyle is copied before imageUp is set, so each button gets its own icon
     * without changing the shared style. The icon is drawn at alpha 0.4 in a 50-pixel cell, with 5
     * pixels before the text.
     */
    private ImageTextButton createImageTextButton(String assetLocation, String text, Skin skin) {
        TextureRegionDrawable menuImage = new TextureRegionDrawable(Assets.imagesSkin.getRegion(assetLocation));
        ImageTextButton.ImageTextButtonStyle menuButtonStyle = new ImageTextButton.ImageTextButtonStyle(skin.get("default", ImageTextButton.ImageTextButtonStyle.class));
        menuButtonStyle.imageUp = menuImage;
        ImageTextButton imageTextButton = new ImageTextButton(text, menuButtonStyle);
        imageTextButton.getImage().getColor().a = 0.4f;
        imageTextButton.getImageCell().width(50f).padRight(5f);
        return imageTextButton;
    }

    /**
     * Works in two passes: the first finds the widest label width, the second sets every label
     * cell to that width. With no buttons it returns 0 and changes nothing. Example: widths 120
     * and 95 give 120 for both cells and 120 as the result.
     */
    private float alignWidths(ImageTextButton... buttons) {
        float biggestWidth = 0f;
        for (ImageTextButton button : buttons) {
            // Read before the table lays the buttons out, so this is the width the label took from
            // its text when it was created.
            float labelWidth = button.getLabel().getWidth();
            if (biggestWidth < labelWidth) {
                biggestWidth = labelWidth;
            }
        }
        for (ImageTextButton button : buttons) {
            button.getLabelCell().width(biggestWidth);
        }
        return biggestWidth;
    }

    /**
     * The footer's contents are chosen once, from isLoggedIn() at build time. The label expands to
     * push the button to the right, and bottom() anchors the row at the foot of the full-screen
     * stack.
     */
    private Table createFooter() {
        final Skin skin = Assets.skin;
        Table footer = new Table();
        footer.defaults().pad(5);
        footer.bottom();

        if (game.actionHandler.isLoggedIn()) {
            //Label you are logged in
            Label loggedInLabel = new Label(Translations.YOU_ARE_LOGGED_IN, skin, "small");
            footer.add(loggedInLabel).expandX().left();
            //sign out button
            Button signOutButton = new TextButton(Translations.LOG_OUT, skin, "small");
            signOutButton.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    log("'Log out' clicked");
                    SoundAssets.playClick();
                    // Only sends the request; the footer stays as it is until onLogout or onLogin
                    // rebuilds it.
                    game.actionHandler.logOut();
                }
            });
            footer.add(signOutButton).row();
        } else {
            //Label you are not logged in
            Label notLoggedInLabel = new Label(Translations.YOU_ARE_NOT_LOGGED_IN, skin, "small");
            footer.add(notLoggedInLabel).expandX().left();
            //sign in button
            Button signIn = new TextButton(Translations.LOG_IN, skin, "small");
            signIn.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    log("'Log in' clicked");
                    SoundAssets.playClick();
                    game.actionHandler.logIn();
                }
            });
            footer.add(signIn).row();
        }
        return footer;
    }

    /**
     * Hardware back skips the fade used by the on-screen back button and switches straight to a
     * MenuScreen built with fadeIn true.
     */
    public void setBackButtonHandler() {
        setBackButtonListener(new BackButtonHandler() {
            @Override
            public void handle() {
                SoundAssets.playClick();
                game.setScreen(new MenuScreen(game, true));
            }
        });
    }

    @Override
    public void onLogin() {
        log("onLogin");
        // Rebuilds the stage so the footer is built again from the new login state, with the
        // logged-in label and log-out button.
        redrawStage(false);
    }

    @Override
    public void onLogout() {
        log("onLogout");
        // Leaves any current game first, then replaces this screen with a new instance whose
        // footer is built from the new login state.
        game.actionHandler.leaveGame();
        game.setScreen(new LeaderboardScreen(game));
    }

    @Override
    public void onRoomConnectionSuccess(ArrayList<Participant> players) {
        log("received onRoomConnectionSuccess, switching to PlayScreen");
        // A room that connects while this screen is shown takes the player straight into
        // PlayScreen with the received participants.
        game.setScreen(new PlayScreen(game, true, players));
    }

    private void log(String s) {
        Gdx.app.log(TAG, s);
    }
}
