/*
 * Builds the main menu: a Stack with a login footer underneath and a column of seven icon buttons
 * on top, each tied to a MenuOption. Clicks either fade the menu out and switch to another screen,
 * or call game.actionHandler directly for invitations and achievements while the menu stays
 * visible. The hardware back key exits the application; that handler is registered in the
 * constructor, again on resume, and after login redraws. Login state is read when the footer is
 * built, so onLogin rebuilds the stage and onLogout swaps in a fresh MenuScreen. A room connection
 * that succeeds here jumps to PlayScreen.
 */
package be.priremex.manillen.screens;

import be.priremex.manillen.Assets;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.gpgs.Participant;
import be.priremex.manillen.screens.menu.MenuOption;
import be.priremex.manillen.utils.BackButtonHandler;
import be.priremex.manillen.utils.Constants;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

public class MenuScreen extends GameScreen {

    private static String TAG = MenuScreen.class.toString();

    /**
     * Delegates with fadeIn true and then stops the shuffle sound; the two-argument constructor
     * leaves that sound alone, and onLogout uses it.
     */
    public MenuScreen(ManillenAppGame game) {
        this(game, true);
        SoundAssets.stopShuffle();
    }

    public MenuScreen(ManillenAppGame game, boolean fadeIn) {
        super(game, fadeIn);
        setBackButtonHandler();
    }

    /**
     * Binds the hardware back key to a click sound and Gdx.app.exit(), so back closes the
     * application instead of going to another screen.
     */
    public void setBackButtonHandler() {
        setBackButtonListener(new BackButtonHandler() {
            @Override
            public void handle() {
                SoundAssets.playClick();
                Gdx.app.exit();
            }
        });
    }

    @Override
    protected Stack createMainActors() {
        Stack mainActors = new Stack();
        mainActors.setFillParent(true);
        mainActors.add(createFooter());
        mainActors.add(createButtonsTable());
        return mainActors;
    }

    /**
     * Built once from isLoggedIn(). Clicking only sends the request, and the footer changes when
     * onLogin or onLogout rebuilds it.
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
                    Gdx.app.log(TAG, "'Log out' clicked");
                    SoundAssets.playClick();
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
                    Gdx.app.log(TAG, "'Log in' clicked");
                    SoundAssets.playClick();
                    game.actionHandler.logIn();
                 }
            });
            footer.add(signIn).row();
        }
        return footer;
    }

    private Table createButtonsTable() {
        Skin skin = Assets.skin;
        Table buttonsTable = new Table();
        // Widest label width seen so far; after the loop every label cell is set to it, so all
        // buttons line up.
        float biggestWidth = 0f;
        // Fixed top-to-bottom order of the buttons. Each option's enum name picks its icon, for
        // example NEW_GAME uses region "menu/NEW_GAME", and its text field supplies the label.
        for (final MenuOption menuOption : new MenuOption[]{
                MenuOption.NEW_GAME,
                MenuOption.SHOW_INVITATIONS,
                MenuOption.LEADERBOARD,
                MenuOption.SCORES,
                MenuOption.ACHIEVEMENTS,
                MenuOption.OPTIONS,
                MenuOption.HOW_TO_PLAY
        }) {
            TextureRegionDrawable menuImage = new TextureRegionDrawable(Assets.imagesSkin.getRegion("menu/" + menuOption.name()));
            // Copy of the skin's default style, so setting imageUp gives this button its own icon
            // without altering the shared style.
            ImageTextButton.ImageTextButtonStyle menuButtonStyle = new ImageTextButton.ImageTextButtonStyle(skin.get("default", ImageTextButton.ImageTextButtonStyle.class));
            menuButtonStyle.imageUp = menuImage;
            ImageTextButton imageTextButton = new ImageTextButton(menuOption.text, menuButtonStyle);
            imageTextButton.getImage().getColor().a = 0.4f;
            imageTextButton.getImageCell().width(50f).padRight(5f);

            // The label's width as set from its text when it was created, read before any table
            // layout.
            float labelWidth = imageTextButton.getLabel().getWidth();

            if (biggestWidth < labelWidth) {
                biggestWidth = labelWidth;
            }

            imageTextButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundAssets.playClick();
                    // Five options fade mainActors out and then switch screens in a one-shot
                    // Action that returns true. SHOW_INVITATIONS and ACHIEVEMENTS call the action
                    // handler at once and leave the menu visible, and an option without a case
                    // only plays the click.
                    switch (menuOption) {
                        case NEW_GAME:
                            mainActors.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    Screen newGameScreen = new PlayModeSelectionScreen(game);
                                    game.setScreen(newGameScreen);
                                    return true;
                                }
                            }));
                            break;
                        case SHOW_INVITATIONS:
                            game.actionHandler.showInvitations();
                            break;
                        case LEADERBOARD:
                            mainActors.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    Screen screen = new LeaderboardScreen(game);
                                    game.setScreen(screen);
                                    return true;
                                }
                            }));
                            break;
                        case SCORES:
                            mainActors.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    Screen screen = new ScoreScreen(game);
                                    game.setScreen(screen);
                                    // Detaches mainActors, the actor running this action, from its
                                    // parent after the switch.
                                    actor.remove();
                                    return true;
                                }
                            }));
                            break;
                        case ACHIEVEMENTS:
                            game.actionHandler.showAchievements();
                            break;
                        case OPTIONS:
                            mainActors.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    Screen screen = new OptionsScreen(game);
                                    game.setScreen(screen);
                                    actor.remove();
                                    return true;
                                }
                            }));
                            break;
                        case HOW_TO_PLAY:
                            mainActors.addAction(Actions.sequence(Actions.fadeOut(Constants.SCREEN_FADE_OUT_DURATION), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    Screen screen = new HowToPlayScreen(game);
                                    game.setScreen(screen);
                                    actor.remove();
                                    return true;
                                }
                            }));
                            break;
                        default:
                            break;
                    }
                }
            });
            buttonsTable.add(imageTextButton).padBottom(10f).row();

        }
        // Every child is cast to ImageTextButton, so this table must hold only the buttons added
        // above; any other actor type would throw ClassCastException here.
        for (Actor actor : buttonsTable.getChildren()) {
            ImageTextButton button = (ImageTextButton) actor;
            button.getLabelCell().width(biggestWidth);
        }

        // Leaves 170 pixels above the first button.
        buttonsTable.padTop(170);
        return buttonsTable;
    }

    @Override
    public void resume() {
        // Re-registers the exit handler before the base resume runs.
        setBackButtonHandler();
        super.resume();
    }

    @Override
    public void onLogin() {
        Gdx.app.log(TAG, "onLogin");
        // Rebuild so the footer switches to its logged-in version. The rebuild clears the stage's
        // listeners, so the back handler is set again.
        redrawStage(false);
        setBackButtonHandler();
    }

    @Override
    public void onLogout() {
        Gdx.app.log(TAG, "onLogout");
        game.actionHandler.leaveGame();
        // Replaces the menu without fading in, through the constructor that does not stop the
        // shuffle sound, so the footer is rebuilt from the new login state.
        game.setScreen(new MenuScreen(game, false));
    }

    @Override
    public void onRoomConnectionSuccess(ArrayList<Participant> players) {
        Gdx.app.log(TAG, "received onRoomConnectionSuccess, switching to PlayScreen");
        // Goes straight to PlayScreen with the received participants when a room connects while
        // the menu is shown.
        game.setScreen(new PlayScreen(game, true, players));
    }
}
