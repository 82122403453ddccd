/*
 * Shows a modal window of five suit buttons so the local player can choose trump, and finishes
 * once a choice has been animated away. init() builds the buttons, attaches their click listeners
 * and packs the window before setting up the drop-in animation; the window must be packed before
 * addAnimationToActors reads its size. A click slides and fades the window out. Only when that
 * animation ends does it record the trump, send it in multiplayer and set animationFinished, which
 * done() reports before NotifyOpponentOfTrumpPickedState takes over.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.Assets;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.models.Suit;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.screens.actors.SuitButton;
import be.priremex.manillen.utils.Constants;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PickTrumpState extends PlayState
{
    private SuitButton[] suitButtons;
    private Window trumpPickerWindow;
    private boolean animationFinished;

    protected PickTrumpState(PlayScreen playScreen)
    {
        super(playScreen);
    }

    @Override
    protected void init()
    {
        playScreen.indicatePlayerThatPlaysNext(false);

        initializeSuitButtons();
        addClickListenersToSuitButtons();
        initializeModalWindow();
        addAnimationToActors();
        addActorsToStage();
    }

    private void addAnimationToActors()
    {
        // Centres the packed window around x = 240 and y = 450; for a 300 by 100 window that gives
        // x = 90 and y = 400.
        float windowX = 240.0f - trumpPickerWindow.getWidth() / 2;
        float windowY = 400.0f - trumpPickerWindow.getHeight() / 2 + 50;

        // Don't ask, libgdx!
        trumpPickerWindow.setPosition((int) windowX, (int) windowY);

        // Starts transparent one drop distance above the target, then becomes visible and slides
        // down while fading in, so the window never shows at its resting spot before the
        // animation.
        trumpPickerWindow.addAction(Actions.sequence(
                Actions.fadeOut(0.0f),
                Actions.moveTo(windowX, Constants.OVERLAY_DIALOG_NUMBER_OF_PIXELS_TO_DROP + windowY),
                Actions.visible(true),
                Actions.parallel(
                        Actions.moveTo(windowX, windowY, Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.fade),
                        Actions.fadeIn(Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.linear))));
    }

    private void addActorsToStage()
    {
        playScreen.mainGameGroup.addActor(trumpPickerWindow);
    }

    private void addClickListenersToSuitButtons()
    {
        for (final SuitButton suitButton : suitButtons)
        {
            suitButton.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    SoundAssets.playClick();

                    float windowX = trumpPickerWindow.getX();
                    float windowY = trumpPickerWindow.getY() - Constants.OVERLAY_DIALOG_NUMBER_OF_PIXELS_TO_DROP;

                    // Disabling touch on the window first makes its buttons ignore further clicks
                    // while it slides away.
                    trumpPickerWindow.addAction(Actions.sequence(
                            Actions.touchable(Touchable.disabled),
                            Actions.parallel(
                                    Actions.moveTo(windowX, windowY, Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.fade),
                                    Actions.fadeOut(Constants.OVERLAY_DIALOG_ANIMATION_DURATION, Interpolation.linear)),
                            new Action()
                            {
                                // Runs after the slide-out ends; returning true completes this
                                // action so removeActor can then detach the window.
                                @Override
                                public boolean act(float delta)
                                {
                                    if (playScreen.isMultiplayer)
                                    {
                                        playScreen.sendTrumpChosenMessage(suitButton.suit);
                                    }
                                    playScreen.currentGameState.setTrump(suitButton.suit, false);
                                    animationFinished = true;
                                    return true;
                                }
                            },
                            Actions.removeActor()));
                }
            });
        }
    }

    private void initializeSuitButtons()
    {
        // One slot per entry in suits, including a Suit.None button; the array length must match
        // that list.
        suitButtons = new SuitButton[5];

        int index = 0;
        Suit[] suits = {Suit.Hearts, Suit.Clubs, Suit.Diamonds, Suit.Spades, Suit.None};
        for (Suit suit : suits)
        {
            SuitButton suitButton = new SuitButton(suit);
            suitButtons[index++] = suitButton;
        }
    }

    private void initializeModalWindow()
    {
        trumpPickerWindow = new Window(Translations.PICK_TRUMP, Assets.skin);
        trumpPickerWindow.setMovable(false);
        // pad(1) sets all sides, then padBottom and padTop raise top and bottom to 10, leaving 1
        // pixel left and right.
        trumpPickerWindow.defaults().pad(1.0f).padBottom(10.0f).padTop(10.0f);
        trumpPickerWindow.row().fill().expandX();

        for (Button suitButton : suitButtons)
        {
            trumpPickerWindow.add(suitButton);
        }

        trumpPickerWindow.pack();

        // Hidden until the animation's visible(true) step, which runs only after the window has
        // been made transparent and moved up.
        trumpPickerWindow.setVisible(false);
    }

    @Override
    protected boolean done()
    {
        return animationFinished;
    }

    @Override
    public PlayState nextState()
    {
        return new NotifyOpponentOfTrumpPickedState(playScreen);
    }
}
