/*
 * Handles the step where the opponent picks trump and the user answers with OK or Tap. In single
 * player, init sends a PickTrumpRequest to the AI thread, and its handler passes the mapped suit
 * to handleTrumpPickedByOpponent. In multiplayer, done polls playScreen.trumpChosenMessage and
 * feeds that same method once. The method stores the trump in the game state and shows an animated
 * window with the suit, an OK button and a Tap button. Either button animates the window away,
 * then records the tap decision and sets the flag that done returns; nextState passes the tap
 * choice on.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.Assets;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.models.Suit;
import be.priremex.manillen.opponent.OpponentResponseHandler;
import be.priremex.manillen.opponent.request.PickTrumpRequest;
import be.priremex.manillen.opponent.request.Request;
import be.priremex.manillen.opponent.response.PickTrumpResponse;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.screens.actors.SuitButton;
import be.priremex.manillen.utils.Constants;
import be.priremex.manillen.utils.FromContractMapper;
import be.priremex.manillen.utils.ToContractMapper;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

/**
 * In this state the game will ask the opponent to choose the trump.
 */
public class RequestOpponentToPickTrumpState extends PlayState {

    /**
     * Set once the multiplayer trump message has been consumed, so later polls of done do not
     * build a second window.
     */
    private boolean multiplayerMessageWasRead;
    /**
     * Becomes true only at the end of the OK or Tap closing animation; done returns it, so the
     * state finishes after the window has slid out.
     */
    private boolean trumpPickedByOpponentWasConfirmedByUser;
    /**
     * The user's choice handed to NotifyOpponentOfTapDecision; it stays false until a button is
     * pressed.
     */
    private boolean trumpWasTappedByPlayer;

    protected RequestOpponentToPickTrumpState(PlayScreen playScreen) {
        super(playScreen);
    }

    @Override
    protected void init() {
        // Passes true while waiting for the opponent; handleTrumpPickedByOpponent passes false
        // once a trump arrives.
        playScreen.indicatePlayerThatPlaysNext(true);

        // In multiplayer nothing is sent here; the choice arrives as playScreen.trumpChosenMessage
        // and is picked up in done.
        if(!playScreen.isMultiplayer) sendRequestToOpponent();
    }

    private void sendRequestToOpponent() {
        GameState gameState = ToContractMapper.map(playScreen.currentGameState, false);
        Request request = new PickTrumpRequest(gameState);

        // The handler's run casts this.response to PickTrumpResponse, so the AI thread must answer
        // this request with that type.
        playScreen.crossPlayerCommunicationManager.sendRequestToAIThread(request, new OpponentResponseHandler() {
            public void run() {
                PickTrumpResponse response = (PickTrumpResponse) this.response;
                Suit trumpThatWasPickedByOpponent = FromContractMapper.map(response.trumpThatWasPicked);
                handleTrumpPickedByOpponent(trumpThatWasPickedByOpponent);
            }
        });
    }

    /**
     * Shared by the AI path and the multiplayer path; the trump is stored before the window is
     * built, so the game state already holds it while the dialog is shown.
     */
    private void handleTrumpPickedByOpponent(Suit trumpThatWasPickedByOpponent) {
        playScreen.indicatePlayerThatPlaysNext(false);

        registerTrumpPickedByOpponent(trumpThatWasPickedByOpponent);

        Button suitButton = createSuitButton(trumpThatWasPickedByOpponent);
        Button okButton = createConfirmationButton();
        Button tapButton = createTapButton();
        Window trumpWindow = createTrumpWindow(suitButton, okButton, tapButton);
        // The listeners receive the window so they can animate it out and remove it.
        addClickListener(okButton, tapButton, trumpWindow);

        playScreen.mainGameGroup.addActor(trumpWindow);
    }

    /**
     * Builds Tap as an image plus label, with the image at 0.9 alpha and 5 pixels between image
     * and text. The style is a new object copied from the skin's default, so setting imageUp
     * leaves the shared skin style untouched.
     */
    private Button createTapButton() {
        TextureRegionDrawable tap = new TextureRegionDrawable(Assets.imagesSkin.getRegion("Tap_small"));
        ImageTextButton.ImageTextButtonStyle textButtonStyle = new ImageTextButton.ImageTextButtonStyle(Assets.skin.get
                ("default", ImageTextButton.ImageTextButtonStyle.class));
        textButtonStyle.imageUp = tap;
        ImageTextButton tapText = new ImageTextButton(Translations.TAP, textButtonStyle);
        tapText.getImage().getColor().a = 0.9f;
        tapText.getImageCell().padRight(5);

        return tapText;
    }

    private Button createSuitButton(Suit trumpThatWasPickedByOpponent) {
        return new SuitButton(trumpThatWasPickedByOpponent, false);
    }

    private void registerTrumpPickedByOpponent(Suit trumpThatWasPickedByOpponent) {
        playScreen.currentGameState.setTrump(trumpThatWasPickedByOpponent, true);
    }

    private Window createTrumpWindow(Button suitButton, Button okButton, Button tapButton) {
        Window window;
        // Titles longer than 20 characters switch to the skin's "default-small" window style;
        // shorter ones use the default style.
        if(Translations.COMPUTER_CHOSE_TRUMP.length()>20)
            window = new Window(Translations.COMPUTER_CHOSE_TRUMP, Assets.skin, "default-small");
        else
            window = new Window(Translations.COMPUTER_CHOSE_TRUMP, Assets.skin);

        window.setMovable(false);
        window.defaults().pad(5);
        window.row();
        // Layout: the suit button spans both columns on the first row, then OK (at least 130 wide,
        // filled and expanded) and Tap share the second row.
        window.add(suitButton).colspan(2).row();
        window.add(okButton).fill().minWidth(130).expandX();
        window.add(tapButton).fill();
        // pack sizes the window to its content, and then 20 pixels of extra width are added.
        window.pack();
        window.setWidth(window.getWidth() + 20);
        // Kept hidden until the action sequence below makes it visible, so it never shows at its
        // final place before the animation starts.
        window.setVisible(false);

        // Centres the window on x=240 and 50 pixels above centre on y=400; for example, a 300x200
        // window gives toX=90 and toY=400-100+50=350.
        float toX = 240f - window.getWidth() / 2;
        float toY = 400f - window.getHeight() / 2 + 50;
        window.setPosition((int) toX, (int) toY);
        // The sequence becomes fully transparent at once, jumps up by the drop distance, turns
        // visible, then slides down to toY while fading in over the same duration.
        window.addAction(sequence(fadeOut(0), moveTo(toX, toY + Constants.OVERLAY_DIALOG_NUMBER_OF_PIXELS_TO_DROP), visible(true),
                parallel(moveTo(toX, toY, Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.fade),
                        fadeIn(Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.linear))));

        return window;
    }

    private Button createConfirmationButton() {
        return new TextButton(Translations.OK, Assets.skin);
    }

    private void addClickListener(Button okButton, Button tapButton, final Window parentWindow) {
        okButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.playClick();
                float toX = parentWindow.getX();
                float toY = parentWindow.getY() - Constants.OVERLAY_DIALOG_NUMBER_OF_PIXELS_TO_DROP;
                // Touch is disabled first, so a second tap during the exit animation cannot start
                // another one or record a second decision; the window then drops by the drop
                // distance while fading out.
                parentWindow.addAction(sequence(touchable(Touchable.disabled),parallel(moveTo(toX, toY, Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.fade),
                        fadeOut(Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.linear)), new Action() {
                    // Runs once after the exit animation; act returns true, so the sequence moves
                    // straight on to removeActor.
                    @Override
                    public boolean act(float delta) {
                        // Records that no tap was made, then sets the flag that lets done finish.
                        playScreen.currentGameState.registerTapDecision(false);
                        trumpWasTappedByPlayer = false;
                        trumpPickedByOpponentWasConfirmedByUser = true;
                        return true;
                    }
                }, removeActor()));
            }
        });

        // Same exit animation as OK, but records a tap decision of true.
        tapButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.playClick();
                float toX = parentWindow.getX();
                float toY = parentWindow.getY() - Constants.OVERLAY_DIALOG_NUMBER_OF_PIXELS_TO_DROP;
                parentWindow.addAction(sequence(touchable(Touchable.disabled),parallel(moveTo(toX, toY, Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.fade),
                        fadeOut(Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.linear)), new Action() {
                    @Override
                    public boolean act(float delta) {
                        playScreen.currentGameState.registerTapDecision(true);
                        trumpWasTappedByPlayer = true;
                        trumpPickedByOpponentWasConfirmedByUser = true;
                        return true;
                    }
                }, removeActor()));
            }
        });
    }

    @Override
    protected boolean done() {
        // Multiplayer waits until the opponent's trump message exists, handles it once, then
        // clears it so it is not handled again.
        if (playScreen.isMultiplayer && !multiplayerMessageWasRead) {
            if (playScreen.trumpChosenMessage == null)
                return false;

            Suit trump = FromContractMapper.map(playScreen.trumpChosenMessage.chosenTrump);

            handleTrumpPickedByOpponent(trump);

            playScreen.trumpChosenMessage = null;
            multiplayerMessageWasRead = true;
        }
        // In both modes the state ends only after the user has pressed OK or Tap.
        return trumpPickedByOpponentWasConfirmedByUser;
    }

    @Override
    public PlayState nextState() {
        return new NotifyOpponentOfTapDecision(playScreen, trumpWasTappedByPlayer);
    }


}
