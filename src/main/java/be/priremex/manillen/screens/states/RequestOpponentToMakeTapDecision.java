/*
 * Gets the opponent's tap decision and records it. When the opponent tapped, it shows a dialog
 * that the local player must dismiss with OK before DisplayTrumpBadgeState follows. Against the AI
 * it sends a RequestTapDecisionRequest, and the response handler feeds the answer into
 * handleTapDecisionByOpponent. In multiplayer, done() polls playScreen.tapDecisionMessage on each
 * call until one arrives. opponentMessageReceived stops the polling once an answer is handled.
 * tapDecisionWasConfirmedByUser alone decides done(); it is set at once for no tap, or after the
 * dialog's closing animation.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.Assets;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.opponent.OpponentResponseHandler;
import be.priremex.manillen.opponent.request.Request;
import be.priremex.manillen.opponent.request.RequestTapDecisionRequest;
import be.priremex.manillen.opponent.response.RequestTapDecisionResponse;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.utils.Constants;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class RequestOpponentToMakeTapDecision extends PlayState
{
    private boolean tapDecisionWasConfirmedByUser;
    private boolean opponentMessageReceived;

    protected RequestOpponentToMakeTapDecision(PlayScreen playScreen)
    {
        super(playScreen);
    }

    @Override
    protected void init()
    {
        if (!playScreen.isMultiplayer)
        {
            sendRequestToOpponent();
        } else
        {
            playScreen.indicatePlayerThatPlaysNext(true);
        }
    }

    private void sendRequestToOpponent()
    {
        Request request = new RequestTapDecisionRequest();
        playScreen.crossPlayerCommunicationManager.sendRequestToAIThread(request, new OpponentResponseHandler()
        {
            @Override
            public void run()
            {
                // The handler's response field is cast to the type this request expects; any other
                // response type would throw ClassCastException here.
                RequestTapDecisionResponse response = (RequestTapDecisionResponse) this.response;
                handleTapDecisionByOpponent(response.opponentTapsAgainstTrump);
            }
        });
    }

    private void handleTapDecisionByOpponent(boolean trumpWasTappedByOpponent)
    {
        playScreen.indicatePlayerThatPlaysNext(false);

        // The decision is registered before the dialog appears, so the game state is already
        // updated while the player reads it.
        playScreen.currentGameState.registerTapDecision(trumpWasTappedByOpponent);
        if (trumpWasTappedByOpponent)
        {
            showTapDecisionDialog();
        } else
        {
            tapDecisionWasConfirmedByUser = true;
        }
        opponentMessageReceived = true;
    }

    private void showTapDecisionDialog()
    {
        Button tapButton = createTapButton();
        Button okButton = createConfirmationButton();
        final Window tapWindow = createTapWindow(okButton, tapButton);
        addClickListener(okButton, tapWindow);
        playScreen.mainGameGroup.addActor(tapWindow);
    }

    /**
     * Only the OK button gets a listener; the tap button just shows its image inside the window.
     */
    private void addClickListener(Button okButton, final Window parentWindow)
    {
        okButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                SoundAssets.playClick();
                float initialX = parentWindow.getX();
                float initialY = parentWindow.getY() - Constants.OVERLAY_DIALOG_NUMBER_OF_PIXELS_TO_DROP;
                // Touch is disabled first so repeated clicks during the slide-out are ignored. The
                // flag is set only after the window has fully dropped and faded, which keeps the
                // state unfinished until the animation is done.
                parentWindow.addAction(Actions.sequence(
                        Actions.touchable(Touchable.disabled),
                        Actions.parallel(
                                Actions.moveTo(initialX, initialY, Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.fade),
                                Actions.fadeOut(Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.linear)),
                        new Action()
                        {
                            @Override
                            public boolean act(float delta)
                            {
                                tapDecisionWasConfirmedByUser = true;
                                return true;
                            }
                        },
                        Actions.removeActor()));
            }
        });
    }

    private Window createTapWindow(Button okButton, Button tapButton)
    {
        final Window window = new Window(Translations.OPPONENT_HAS_TAPPED, Assets.skin);
        window.setMovable(false);
        window.defaults().pad(5);
        window.row();
        window.add(tapButton).row();
        window.add(okButton).fill().expandX();
        window.pack();
        // Widened by 20 after pack() and before the centre is computed, so the extra width is
        // split evenly, 10 pixels on each side.
        window.setWidth(window.getWidth() + 20);
        window.setVisible(false);

        // For a 200 by 120 window this gives x = 140 and y = 390, centring it around (240, 450).
        float initialX = 240.0f - window.getWidth() / 2;
        float initialY = 400.0f - window.getHeight() / 2 + 50;

        // Don't ask, libgdx!
        window.setPosition((int) initialX, (int) initialY);

        // Same drop-in as the trump picker: transparent one drop distance above, then visible,
        // sliding down while fading in.
        window.addAction(Actions.sequence(
                Actions.fadeOut(0.0f),
                Actions.moveTo(initialX, Constants.OVERLAY_DIALOG_NUMBER_OF_PIXELS_TO_DROP + initialY),
                Actions.visible(true),
                Actions.parallel(
                        Actions.moveTo(initialX, initialY, Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.fade),
                        Actions.fadeIn(Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.linear))));

        return window;
    }

    private Button createConfirmationButton()
    {
        return new TextButton(Translations.OK, Assets.skin);
    }

    private Button createTapButton()
    {
        return new Button(new Image(Assets.imagesSkin.getRegion("Tap")), Assets.skin, "default-no-toggle");
    }

    @Override
    protected boolean done()
    {
        if (playScreen.isMultiplayer && !opponentMessageReceived)
        {
            // No message yet, so polling continues on the next call.
            if (playScreen.tapDecisionMessage == null)
            {
                return false;
            }
            handleTapDecisionByOpponent(playScreen.tapDecisionMessage.trumpWasTappedByOpponent);
            // Cleared after use so the message is consumed once and cannot be handled again by a
            // later state.
            playScreen.tapDecisionMessage = null;
        }
        return this.tapDecisionWasConfirmedByUser;
    }

    @Override
    public PlayState nextState()
    {
        return new DisplayTrumpBadgeState(playScreen);
    }
}
