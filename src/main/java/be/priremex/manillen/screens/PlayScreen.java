/*
 * Runs the in-game screen of a two-player card game on a libGDX Stage. It handles both the
 * single-player and the networked mode. The constructor builds the stage, the card groups and a
 * GameTreeState, then hands control to an InitGameState. Each frame, render advances actor
 * animations and calls update. update polls game.actionHandler for incoming messages into public
 * fields, then moves the PlayState chain forward whenever the current state reports it is done.
 * Play states call back into the public HUD, arrow and send methods. Only one back-key listener is
 * ever registered on the stage: setBackButtonListener swaps it as dialogs and help panels open and
 * close.
 */
package be.priremex.manillen.screens;

import be.priremex.manillen.Assets;
import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.gpgs.Participant;
import be.priremex.manillen.gpgs.listener.BaseActionListener;
import be.priremex.manillen.gpgs.listener.messages.CardPlayedMessage;
import be.priremex.manillen.gpgs.listener.messages.InitialGameStateMessage;
import be.priremex.manillen.gpgs.listener.messages.Message;
import be.priremex.manillen.gpgs.listener.messages.TapDecisionMessage;
import be.priremex.manillen.gpgs.listener.messages.TrumpChosenMessage;
import be.priremex.manillen.models.GameState;
import be.priremex.manillen.models.GameTreeState;
import be.priremex.manillen.models.Suit;
import be.priremex.manillen.models.TableSide;
import be.priremex.manillen.models.cards.Card;
import be.priremex.manillen.opponent.CrossPlayerCommunicationManager;
import be.priremex.manillen.preferences.Options;
import be.priremex.manillen.screens.states.InitGameState;
import be.priremex.manillen.screens.states.PlayState;
import be.priremex.manillen.utils.BackButtonHandler;
import be.priremex.manillen.utils.Constants;
import be.priremex.manillen.utils.ToContractMapper;
import be.priremex.manillen.utils.localization.Translations;
import be.priremex.manillen.utils.multiplayer.MultiplayerInfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
 * Acts both as the libGDX Screen and as the listener that game.actionHandler notifies of room and
 * lifecycle events while the screen is shown.
 */
public class PlayScreen extends BaseActionListener implements Screen {

    /**
     * Class.toString yields "class " plus the fully qualified name, and that string is the log
     * tag.
     */
    private static String TAG = PlayScreen.class.toString();

    public Stage stage;
    public Group mainGameGroup;
    public Group playedCardsGroup;
    public Group unplayedCardsGroup;
    /**
     * Frame counter that wraps 0..49; update polls for network messages only on frames where it is
     * 0.
     */
    private int counter = 0;

    public ManillenAppGame game;
    public boolean isMultiplayer;
    /**
     * Built in the constructor; north begins the first round when the opponent is game master.
     */
    public GameTreeState currentGameTreeState;
    public GameState currentGameState;
    public CrossPlayerCommunicationManager crossPlayerCommunicationManager;
    /**
     * Head of the state machine: update replaces it with nextState() whenever done(delta) returns
     * true.
     */
    public PlayState currentPlayState;

    /**
     * Each of these holds the most recently read message of its type; update overwrites it on each
     * read and nothing in this class clears it.
     */
    public InitialGameStateMessage initialGameStateMessage;
    public TrumpChosenMessage trumpChosenMessage;
    public CardPlayedMessage cardPlayedMessage;
    public TapDecisionMessage tapDecisionMessage;

    /**
     * The single back-key listener currently attached to the stage, kept so the next call to
     * setBackButtonListener can remove it first.
     */
    private InputListener backButtonListener;

    /**
     * Unscaled arrow size, captured at creation so the poke animation and every new indication can
     * reset the arrow to it.
     */
    private float playerMoveArrowOriginalWidth;
    private float playerMoveArrowOriginalHeight;
    private Image playerMoveArrow;
    /**
     * Set by the first disconnect or stop event so that the connection-lost dialog is shown at
     * most once.
     */
    private boolean disconnecting;
    /**
     * Null whenever no participant list is passed.
     */
    public MultiplayerInfo multiplayerInfo;

    /**
     * Steps run in this order: stage, game tree, card groups, first play state. A multiplayer call
     * needs a non-null participant list, because multiplayerInfo.opponent is read right away. The
     * background comes before the card groups so that it is drawn beneath them.
     */
    public PlayScreen(ManillenAppGame game, boolean multiplayer, ArrayList<Participant> participants) {
        this.game = game;
        disconnecting = false;
        log("isMultiplayer: " + multiplayer);
        this.isMultiplayer = multiplayer;
        if (participants != null) {
            multiplayerInfo = new MultiplayerInfo(participants);
            log("multiplayerInfo: " + multiplayerInfo);
        } else {
            multiplayerInfo = null;
        }
        initializeStage();
        if (isMultiplayer) {
            // The game master's side starts as north here, so the two devices agree on who opens
            // the round.
            boolean northBeginsRound = multiplayerInfo.opponent.isGameMaster;
            currentGameTreeState = new GameTreeState(northBeginsRound);
        } else {
            currentGameTreeState = new GameTreeState();
        }
        setTheStage();
        currentPlayState = new InitGameState(this);
        
        // Only single-player games get a communication manager; in multiplayer the field stays
        // null.
        if (!isMultiplayer) {
            crossPlayerCommunicationManager = new CrossPlayerCommunicationManager();
        }
    }

    /**
     * Shortcut for a single-player game with no participants.
     */
    public PlayScreen(ManillenAppGame game) {
        this(game, false, null);
    }

    private void initializeStage() {
        // FitViewport scales the fixed GAME_WIDTH x GAME_HEIGHT world to the window while keeping
        // its aspect ratio. Making the stage the input processor routes touches and the back key
        // to its listeners.
        stage = new Stage(new FitViewport(Constants.GAME_WIDTH, Constants.GAME_HEIGHT));
        Gdx.input.setInputProcessor(stage);
        stage.clear();
        // The background texture is chosen by the user's options and added as the stage's first
        // actor, so it stays at the bottom.
        Image background = new Image(Assets.imagesSkin.getRegion(Options.singleton().getBackgroundTexturePath()));
        stage.addActor(background);
    }

    /**
     * Actors draw in the order they are added, so playedCardsGroup is drawn above
     * unplayedCardsGroup and both sit above the background.
     */
    private void setTheStage() {
        mainGameGroup = new Group();
        stage.addActor(mainGameGroup);

        unplayedCardsGroup = new Group();
        mainGameGroup.addActor(unplayedCardsGroup);

        playedCardsGroup = new Group();
        mainGameGroup.addActor(playedCardsGroup);
    }

    /**
     * Expects currentGameState to be set beforehand, since the move arrow reads
     * currentGameState.northBeginsRound. In multiplayer it first adds the opponent's name strip
     * along the top. It then adds help and close buttons, scores, the move arrow and the sound
     * toggle, and installs the default back-key behaviour.
     */
    public void createHudAndAddToMainGameGroup() {
        if (isMultiplayer) {
            boolean opponentDisplayIconAvailable = game.actionHandler.participantIconLoaded(multiplayerInfo.opponent.participantId);
            Table overlay = new Table();
            Image background = new Image(Assets.imagesSkin.getRegion("overlay_pixel"));
            // A one-pixel overlay image is scaled to GAME_WIDTH by 68 units, giving a translucent
            // strip across the top edge.
            float overlayHeight = 68f;
            background.setScale(Constants.GAME_WIDTH, overlayHeight);
            overlay.add(background);
            overlay.pack();
            overlay.setPosition(0, Constants.GAME_HEIGHT - overlayHeight);
            overlay.setVisible(true);
            // fadeOut(0) sets alpha to zero at once, so the following fadeIn always starts from
            // fully transparent.
            overlay.addAction(sequence(
                    Actions.fadeOut(0f),
                    Actions.visible(true),
                    Actions.fadeIn(0.2f)
            ));
            mainGameGroup.addActor(overlay);

            Table table = new Table();
            // When an icon exists it sits at x = 0, and the 61-unit left padding pushes the name
            // to the right of it; without an icon the name starts 8 units in.
            float leftPadding = opponentDisplayIconAvailable ? 61 : 8;
            table.defaults().padLeft(leftPadding).padTop(11);
            String text = multiplayerInfo.opponent.displayName;
            Label label = new Label(text, Assets.skin, "small-outlined");
            label.addAction(alpha(0.8f));
            table.add(label);
            table.pack();
            // Placed with its bottom edge at the screen top, so it starts just off-screen and
            // slides down by its own height while fading in.
            table.setPosition(0, Constants.GAME_HEIGHT);
            table.setVisible(false);
            Action action = sequence(
                    fadeOut(0f),
                    visible(true),
                    parallel(
                            fadeIn(0.2f),
                            moveBy(0f, -table.getHeight(), 0.2f)
                    )
            );
            table.addAction(action);
            mainGameGroup.addActor(table);

            if (opponentDisplayIconAvailable) {
                // The opponent's icon is read from a local file named after the participant id,
                // and only when participantIconLoaded reported it present.
                FileHandle handle = Gdx.files.local(multiplayerInfo.opponent.participantId);
                Texture texture = new Texture(handle);
                TextureRegion region = new TextureRegion(texture);
                final Image icon = new Image(region);
                icon.setPosition(0, Constants.GAME_HEIGHT);
                icon.setVisible(false);
                icon.addAction(sequence(
                        fadeOut(0f),
                        visible(true),
                        parallel(
                                fadeIn(0.2f),
                                moveBy(0f, -68, 0.2f)
                        )
                ));
                mainGameGroup.addActor(icon);
            }
        }
        final Table hud = new Table();
        final Image close = new Image(Assets.imagesSkin.getRegion("close_button"));
        close.addAction(alpha(0.8f));
        // Hover raises the button to full opacity and leaving drops it back to 0.8. A click opens
        // the quit confirmation over a dark overlay.
        close.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                close.addAction(alpha(1f));
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                close.addAction(alpha(0.8f));
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.playClick();
                final Table overlay = new Table();
                overlay.setFillParent(true);
                overlay.add(new Image(Assets.imagesSkin.getRegion("overlay_pixel_dark"))).expand().fill();
                overlay.setVisible(false);
                overlay.addAction(sequence(
                        fadeOut(0f),
                        visible(true),
                        fadeIn(0.2f)
                ));
                stage.addActor(overlay);
                Dialog dialog = new Dialog(Translations.QUIT_GAME, Assets.skin) {
                    @Override
                    protected void result(Object object) {
                        SoundAssets.playClick();
                        if((int)object == 1) {
                            leaveGame();
                        } else {
                            setBackButtonHandlerEndGame();
                        }
                        overlay.addAction(sequence(
                                fadeOut(0.2f),
                                visible(false),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        overlay.remove();
                                        return true;
                                    }
                                }
                        ));
                    }
                };
                // These integers are the values cast and compared in result above.
                dialog.button(Translations.YES, 1);
                dialog.button(Translations.NO, 0);
                Label lbl = new Label(Translations.ARE_YOU_SURE_YOU_WANT_TO_QUIT, Assets.skin);
                lbl.setWrap(true);
                lbl.setFillParent(true);
                dialog.getContentTable().add(lbl).space(8f).expand().fill().row();
                dialog.setMovable(false);
                dialog.pack();
                dialog.pack();
                dialog.show(stage);
                // While the dialog is open, the back key closes both the dialog and its overlay
                // instead of opening another dialog, then reinstalls the default handler.
                setBackButtonListener(new BackButtonHandler() {
                    @Override
                    public void handle() {
                        overlay.addAction(sequence(
                                fadeOut(0.2f),
                                visible(false),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        overlay.remove();
                                        return true;
                                    }
                                }
                        ));
                        dialog.hide();
                        setBackButtonHandlerEndGame();
                    }
                });
            }
        });
        final Image help = new Image(Assets.imagesSkin.getRegion("help_button"));
        help.addAction(alpha(0.8f));
        help.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                help.addAction(alpha(1f));
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                help.addAction(alpha(0.8f));
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.playClick();
                final Table transparentBackground = new Table();
                transparentBackground.setFillParent(true);
                transparentBackground.add(new Image(Assets.imagesSkin.getRegion("overlay_pixel_dark"))).expand().fill();

                // Passed to the how-to-play table and run on whichever actor it is attached to
                // (its actor field). It schedules removal of that actor and of the dark
                // background, then restores the default back handler. In the back-key path below,
                // it is chained after the help table's fade-out, so it acts on the help table.
                final Action action = new Action() {
                    @Override
                    public boolean act(float delta) {
                        transparentBackground.addAction(removeActor());
                        actor.addAction(removeActor());
                        setBackButtonHandlerEndGame();
                        return false;
                    }
                };
                final Table helpTable = HowToPlayScreen.createHowToPlayTable(action);

                transparentBackground.setVisible(false);
                transparentBackground.addAction(sequence(
                        fadeOut(0f),
                        visible(true),
                        fadeIn(0.2f)
                ));
                helpTable.setVisible(false);
                helpTable.addAction(sequence(
                        fadeOut(0f),
                        visible(true),
                        fadeIn(0.2f)
                ));
                stage.addActor(transparentBackground);
                stage.addActor(helpTable);
                // The back key fades the help table and then runs the same closing action as the
                // table's own close control.
                setBackButtonListener(new BackButtonHandler() {
                    @Override
                    public void handle() {
                        helpTable.addAction(sequence(
                                fadeOut(0.2f),
                                action
                        ));
                        setBackButtonHandlerEndGame();
                    }
                });
            }
        });
        // Help is added before close, so close sits rightmost. Each cell gets 8 units of right and
        // top padding.
        hud.defaults().padRight(8).padTop(8);
        hud.add(help);
        hud.add(close);
        hud.pack();
        // Aligns the hud's top-right corner with the screen's top-right corner, with the padding
        // giving the margin.
        hud.setPosition(Constants.GAME_WIDTH - hud.getWidth(), Constants.GAME_HEIGHT - hud.getHeight());
        hud.setVisible(false);
        hud.addAction(sequence(
           fadeOut(0f),
           visible(true),
           fadeIn(0.2f)
        ));
        mainGameGroup.addActor(hud);
        // Called after the hud so that the scores, arrow and sound toggle are added to
        // mainGameGroup after it.
        displayScores();
        createPlayerMoveArrow(currentGameState.northBeginsRound);
        createSoundIcon();
        setBackButtonHandlerEndGame();
    }

    /**
     * Builds a toggle in the bottom-right corner: checked shows audioOn and means sound is on,
     * while unchecked shows audioOff. The up and down images are both audioOff.
     */
    private void createSoundIcon() {
        TextureRegion ninepatch = Assets.imagesSkin.getRegion("background_rounded_edges");
        NinePatchDrawable patch = new NinePatchDrawable(new NinePatch(ninepatch, 3, 3, 3, 3));
        TextureRegionDrawable buttonDrawable = new TextureRegionDrawable(Assets.imagesSkin.getRegion("audioOff"));
        TextureRegionDrawable buttonCheckedDrawable = new TextureRegionDrawable(Assets.imagesSkin.getRegion("audioOn"));
        final ImageButton button = new ImageButton(buttonDrawable, buttonDrawable, buttonCheckedDrawable);
        button.getColor().a = 0.8f;
        button.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                button.getColor().a = 1f;
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                super.exit(event, x, y, pointer, toActor);
                button.getColor().a = 0.8f;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The Button's own listener is registered in its constructor, ahead of this one,
                // so by now isChecked already reflects the toggled state.
                super.clicked(event, x, y);
                boolean soundDisabled = !button.isChecked();
                if (soundDisabled) {
                    SoundAssets.stopShuffle();
                    SoundAssets.disableSound();
                } else {
                    SoundAssets.enableSound();
                    SoundAssets.playClick();
                }
                // The choice is saved in the options so it carries beyond this screen.
                Options.singleton().soundDisabled = soundDisabled;
                Options.singleton().persistChanges();
            }
        });
        // The starting state comes from SoundAssets; setChecked does not trigger clicked, so
        // nothing is persisted here.
        button.setChecked(SoundAssets.isSoundEnabled());

        // Create table to contain the sound button and set background
        Table container = new Table();
        container.add(button).pad(5);
        container.pack();
        container.setBackground(patch);
        float padding = 8;
        // Bottom-right corner with 8 units of margin on both sides.
        container.setPosition(Constants.GAME_WIDTH - container.getWidth() - padding, padding);

        mainGameGroup.addActor(container);
    }

    /**
     * Two rounded labels on the right edge show the total points: north's label toward the top,
     * south's at a fixed y of 354. Values are read once and the labels are not kept, so this
     * method does not refresh them later.
     */
    private void displayScores() {
        TextureRegion ninepatch = Assets.imagesSkin.getRegion("background_rounded_edges");
        NinePatchDrawable patch = new NinePatchDrawable(new NinePatch(ninepatch, 3, 3, 3, 3));
        Label.LabelStyle style = new Label.LabelStyle(Assets.skin.get("small-outlined", Label.LabelStyle.class));
        style.background = patch;
        for (boolean north : new boolean[] {true, false}) {
            int scoreNumber = currentGameTreeState.getTotalPointsForPlayer(north);
            Label score = new Label("" + scoreNumber, style);
            score.getColor().a = 0.8f;
            // Right-aligned 10 units from the screen edge.
            float xPosition = Constants.GAME_WIDTH - 10 - score.getWidth();
            float yPosition = north ? Constants.GAME_HEIGHT - 250 - score.getHeight() : 354;
            score.setPosition(xPosition, yPosition);
            mainGameGroup.addActor(score);
        }
    }

    /**
     * The arrow image points up for north. It is turned to 180 degrees at once when south plays
     * first, so it points toward the starting side.
     */
    private void createPlayerMoveArrow(boolean northPlaysFirst) {
        TextureRegion arrowUpTexture = Assets.imagesSkin.getRegion("arrowUp");
        playerMoveArrow = new Image(arrowUpTexture);
        playerMoveArrowOriginalWidth = playerMoveArrow.getWidth();
        playerMoveArrowOriginalHeight = playerMoveArrow.getHeight();
        playerMoveArrow.getColor().a = 0.8f;
        float xPosition = Constants.GAME_WIDTH - 10 - playerMoveArrowOriginalWidth;
        // Centres the arrow vertically at y = 450 + 4 = 454, between the south score at 354 and
        // the north score near the top.
        float yPosition = 450 - playerMoveArrowOriginalHeight / 2 + 4;
        playerMoveArrow.setPosition(xPosition, yPosition);
        // Rotating around the centre keeps the arrow in place when it flips between up and down.
        playerMoveArrow.setOrigin(playerMoveArrowOriginalWidth/2, playerMoveArrowOriginalHeight/2);
        if (!northPlaysFirst) {
            playerMoveArrow.addAction(rotateTo(180));
        }
        mainGameGroup.addActor(playerMoveArrow);
    }

    /**
     * true turns the arrow up (north), false turns it down (south), each with an eased rotation.
     * clearActions stops any running poke loop, and the leading sizeTo undoes a stretch left
     * mid-poke. Only the downward case pokes: after an initial delay it stretches the height by
     * 1.4 and back, twice, then waits and repeats forever. With a 40-unit arrow, each poke grows
     * it to 56.
     */
    public void indicatePlayerThatPlaysNext(boolean player) {
        playerMoveArrow.clearActions();
        if (player) {
            playerMoveArrow.addAction(sequence(
                    sizeTo(playerMoveArrowOriginalWidth, playerMoveArrowOriginalHeight),
                    rotateTo(0, Constants.ARROW_ROTATION_DURATION_IN_SECONDS, Interpolation.exp5)
            ));
        } else {
            playerMoveArrow.addAction(sequence(
                    sizeTo(playerMoveArrowOriginalWidth, playerMoveArrowOriginalHeight),
                    rotateTo(180, Constants.ARROW_ROTATION_DURATION_IN_SECONDS, Interpolation.exp5),
                    delay(Constants.SECONDS_BEFORE_ARROW_START_POKING),
                    forever(sequence(
                            repeat(
                                    2,
                                    sequence(
                                            sizeTo(playerMoveArrowOriginalWidth, playerMoveArrowOriginalHeight * 1.4f, 0.2f, Interpolation.swing),
                                            sizeTo(playerMoveArrowOriginalWidth, playerMoveArrowOriginalHeight, 0.2f, Interpolation.swing)
                                    )
                            ),
                            delay(Constants.SECONDS_BETWEEN_TWO_POKES)
                    ))
            ));
        }
    }

    /**
     * Installs the default back-key behaviour: a quit confirmation identical to the close
     * button's. Its yes leaves the game, while no, or back again, reinstalls this same handler, so
     * the behaviour always returns to this default.
     */
    private void setBackButtonHandlerEndGame() {
        setBackButtonListener(new BackButtonHandler() {
            @Override
            public void handle() {
                final Table overlay = new Table();
                overlay.setFillParent(true);
                overlay.add(new Image(Assets.imagesSkin.getRegion("overlay_pixel_dark"))).expand().fill();
                overlay.setVisible(false);
                overlay.addAction(sequence(
                        fadeOut(0f),
                        visible(true),
                        fadeIn(0.2f)
                ));
                stage.addActor(overlay);
                Dialog dialog = new Dialog(Translations.QUIT_GAME, Assets.skin) {
                    @Override
                    protected void result(Object object) {
                        SoundAssets.playClick();
                        if((int)object == 1) {
                            leaveGame();
                        } else {
                            setBackButtonHandlerEndGame();
                        }
                        overlay.addAction(sequence(
                                fadeOut(0.2f),
                                visible(false),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        overlay.remove();
                                        return true;
                                    }
                                }
                        ));
                    }
                };
                dialog.button(Translations.YES, 1);
                dialog.button(Translations.NO, 0);
                Label lbl = new Label(Translations.ARE_YOU_SURE_YOU_WANT_TO_QUIT, Assets.skin);
                lbl.setWrap(true);
                lbl.setFillParent(true);
                dialog.getContentTable().add(lbl).space(8f).expand().fill().row();
                dialog.setMovable(false);
                dialog.pack();
                dialog.pack();
                dialog.show(stage);
                setBackButtonListener(new BackButtonHandler() {
                    @Override
                    public void handle() {
                        overlay.addAction(sequence(
                                fadeOut(0.2f),
                                visible(false),
                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        overlay.remove();
                                        return true;
                                    }
                                }
                        ));
                        dialog.hide();
                        setBackButtonHandlerEndGame();
                    }
                });
            }
        });
    }

    /**
     * In multiplayer the action handler is told the player is leaving before the screen switches
     * to the menu.
     */
    private void leaveGame() {
        if (isMultiplayer) {
            game.actionHandler.leaveGame();
        }
        backToMenuScreen();
    }

    /**
     * Removes the previously registered listener first, so only one back handler is ever active.
     * keyUp returns true only for the BACK key, marking that event handled; every other key passes
     * through unhandled.
     */
    public void setBackButtonListener(final BackButtonHandler backButtonHandler) {
        if (backButtonListener != null) {
            stage.removeListener(backButtonListener);
        }
        InputListener newBackButtonListener = new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                boolean handled = false;
                if (keycode == Input.Keys.BACK) {
                    SoundAssets.playClick();
                    backButtonHandler.handle();
                    handled = true;
                }
                return handled;
            }
        };
        backButtonListener = newBackButtonListener;
        stage.addListener(newBackButtonListener);
    }

    /**
     * A fresh MenuScreen is built on each call; Game.setScreen then calls hide on this screen,
     * which detaches it from the action handler.
     */
    public void backToMenuScreen() {
        Screen menuScreen = new MenuScreen(game);
        game.setScreen(menuScreen);
    }

    @Override
    public void render(float delta) {
        // Clears to opaque black, then advances actor actions and the play state before drawing,
        // so the frame shows this tick's changes.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(delta);

        update(delta);

        stage.draw();
    }

    @Override
    public final void resize(int width, int height) {
        // Passing true recentres the camera so the fitted world stays centred after a window size
        // change.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        // Network and lifecycle callbacks reach this screen only between show and hide.
        game.actionHandler.setListener(this);
    }

    @Override
    public void hide() {
        game.actionHandler.clearListener();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Every 50th frame, it reads at most one pending message, checking types 1 to 4 in that order,
     * so a pending initial state is always taken before trumps, cards or tap decisions. Each
     * message read is marked as read and stored in its field for the play states. After that, the
     * state machine advances by at most one state per frame.
     */
    protected void update(float delta) {
        // Message types: 1 = initial game state, 2 = trump chosen, 3 = card played, 4 = tap decision
        if (counter == 0) {
            if (game.actionHandler.messageAvailable(1)) {
                log("pending InitialGameStateMessage found!");
                initialGameStateMessage = (InitialGameStateMessage) game.actionHandler.readNextMessage(1);
                game.actionHandler.markMessageRead(initialGameStateMessage);
            } else if (game.actionHandler.messageAvailable(2)) {
                log("pending TrumpChosenMessage found!");
                trumpChosenMessage = (TrumpChosenMessage) game.actionHandler.readNextMessage(2);
                game.actionHandler.markMessageRead(trumpChosenMessage);
            } else if (game.actionHandler.messageAvailable(3)) {
                log("pending CardPlayedMessage found!");
                cardPlayedMessage = (CardPlayedMessage) game.actionHandler.readNextMessage(3);
                game.actionHandler.markMessageRead(cardPlayedMessage);
            } else if (game.actionHandler.messageAvailable(4)) {
                log("pending TapDecisionMessage found!");
                tapDecisionMessage = (TapDecisionMessage) game.actionHandler.readNextMessage(4);
                game.actionHandler.markMessageRead(tapDecisionMessage);
            }
        }
        // Wraps 49 back to 0, so the next frame polls again. At 60 frames per second, that is
        // about 1.2 polls per second.
        counter = (counter + 1) % 50;

        if (currentPlayState.done(delta)) {
            currentPlayState = currentPlayState.nextState();
        }
    }

    /**
     * Mirrors the local state to the opponent's point of view. The players trade places through
     * deep copies relabelled with their new table side. The two north-related flags are negated:
     * if north begins locally, the sent state says south begins.
     */
    public void sendInitialGameStateMessage(GameState gameState) {
        log("sendInitialGameStateMessage(GameState)");
        GameState gameStateToSend = new GameState();
        gameStateToSend.northPlayer = gameState.southPlayer.deepCopy();
        gameStateToSend.northPlayer.tableSide = TableSide.NORTH;
        gameStateToSend.southPlayer = gameState.northPlayer.deepCopy();
        gameStateToSend.southPlayer.tableSide = TableSide.SOUTH;
        // The rounds and trump references are assigned without copying.
        gameStateToSend.previousRounds = gameState.previousRounds;
        gameStateToSend.currentRound = gameState.currentRound;
        gameStateToSend.trump = gameState.trump;
        gameStateToSend.trumpPickedByNorthernPlayer = !gameState.trumpPickedByNorthernPlayer;
        gameStateToSend.scoreMultiplier = gameState.scoreMultiplier;
        gameStateToSend.northBeginsRound = !gameState.northBeginsRound;
        Message message = new InitialGameStateMessage(gameStateToSend);
        game.actionHandler.broadcastMessage(message);
    }

    private void log(String message) {
        Gdx.app.log(TAG, message);
    }

    public void sendTapDecisionMessage(boolean trumpWasTappedByPlayer) {
        log("sendTapDecisionMessage(" + trumpWasTappedByPlayer + ")");
        Message message = new TapDecisionMessage(trumpWasTappedByPlayer);
        game.actionHandler.broadcastMessage(message);
    }

    public void sendTrumpChosenMessage(Suit trump) {
        log("sendTrumpChosenMessage(" + trump + ")");
        // The suit is converted to its contract type before it goes over the network.
        Message message = new TrumpChosenMessage(ToContractMapper.map(trump));
        game.actionHandler.broadcastMessage(message);
    }

    public void sendCardPlayedMessage(Card card) {
        log("sendCardPlayedMessage(Card)");
        // The fully qualified name separates the contract card type from the local Card model.
        be.priremex.manillen.common.player.contract.Card cardToSend = ToContractMapper.mapCard(card);
        Message message = new CardPlayedMessage(cardToSend);
        game.actionHandler.broadcastMessage(message);
    }

    @Override
    public void onRoomDisconnected() {
        log("onRoomDisconnected");
        // Shares the flag with onStop, so whichever event arrives first shows the dialog and later
        // ones are ignored.
        if (!disconnecting) {
            disconnecting = true;
            displayGameDisconnectedDialog(true);
        }
    }

    @Override
    public void onStop() {
        log("onStop");
        // The shuffle sound always stops; only a multiplayer game treats stopping as an
        // interruption of the match.
        SoundAssets.stopShuffle();
        if (isMultiplayer) {
            if (!disconnecting) {
                disconnecting = true;
                displayGameDisconnectedDialog(false);
            }
        }
    }

    /**
     * roomDisconnected selects the message: true reports that the opponent left or the connection
     * failed, while false reports an interrupted game. The single button and the back key both
     * lead to leaveGame, so the player cannot stay on this screen.
     */
    private void displayGameDisconnectedDialog(boolean roomDisconnected) {
        final String title = Translations.CONNECTION_LOST;
        final String text = roomDisconnected
                ? Translations.OPPONENT_LEFT_THE_GAME_OR_CONNECTION_PROBLEM
                : Translations.MULTIPLAYER_GAME_WAS_INTERRUPTED;

        final Table overlay = new Table();
        overlay.setFillParent(true);
        TextureRegion region = Assets.imagesSkin.getRegion("overlay_pixel_dark");
        overlay.add(new Image(region)).expand().fill();
        overlay.setVisible(true);
        overlay.addAction(sequence(
                Actions.visible(true),
                Actions.fadeIn(0.2f)
        ));
        stage.addActor(overlay);

        Dialog dialog = new Dialog(title, Assets.skin) {
            @Override
            protected void result(Object object) {
                leaveGame();
            }
        };
        // The button is added without a value, so result is called with null, and result ignores
        // its argument.
        dialog.button(Translations.BACK_TO_MENU);
        Label lbl = new Label(text, Assets.skin);
        lbl.setWrap(true);
        lbl.setFillParent(true);
        dialog.getContentTable().add(lbl).space(8f).expand().fill().row();
        dialog.setMovable(false);
        dialog.pack();
        dialog.pack();
        dialog.show(stage);
        setBackButtonListener(new BackButtonHandler() {
            @Override
            public void handle() {
                leaveGame();
            }
        });
    }

    @Override
    public void onRoomCreationSuccess() {
        // Ignored during multiplayer. When this screen is in single-player mode, a newly created
        // room switches to a LoadingScreen.
        if (!isMultiplayer) {
            Gdx.app.log(TAG, "onRoomCreationSuccess");
            Screen screen = new LoadingScreen(game, false, true);
            game.setScreen(screen);
        }
    }

}
