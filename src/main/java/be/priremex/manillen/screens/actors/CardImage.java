/*
 * A scene2d image actor tied to one card, drawing that card's texture and animating it between the
 * table and its home spot. The constructor links the card back to this actor and leaves it hidden,
 * rotated and off to the left. calculateInitialCardLocation must run before any animate method,
 * getVerticalYDistanceFrom or the setOriginalLocation setters, because all of them read or change
 * originalLocation, which starts out null. Every move-back animation blocks touches on this actor
 * while it moves and turns them back on after the caller's action has run.
 */
package be.priremex.manillen.screens.actors;

import be.priremex.manillen.models.cards.Card;
import be.priremex.manillen.utils.CardImageHelper;
import be.priremex.manillen.utils.Constants;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CardImage extends Image {

    /**
     * Home position that move-back animations return to; the setters below change this vector in
     * place rather than replacing it.
     */
    private Vector2 originalLocation;
    private Card card;

    public CardImage(Card card) {
        super(CardImageHelper.getTextureRegion(card));
        this.card = card;
        card.cardImageActor = this;

        setVisible(false);

        // Starts at x = -200 and turned 90 degrees, so the distribution animation shows the card
        // sliding in while turning upright.
        setPosition(-200, 346);
        rotateBy(90);
    }

    public Card getCard() {
        return card;
    }

    public void calculateInitialCardLocation() {
        originalLocation = card.getInitialCardLocation();
    }

    /**
     * Waits for the given delay and becomes visible, then turns back 90 degrees while moving to
     * the home spot; both take the distribution duration but ease differently.
     */
    public void animateInitialDistribution(float delayInSecondsBeforeCardWillMove) {
        addAction(Actions.sequence(
                Actions.delay(delayInSecondsBeforeCardWillMove),
                Actions.visible(true),
                Actions.parallel(
                        Actions.rotateBy(-90, Constants.NUMBER_OF_SECONDS_TO_MOVE_CARD_DURING_DISTRIBUTION, Interpolation.exp5Out),
                        Actions.moveTo(originalLocation.x, originalLocation.y, Constants.NUMBER_OF_SECONDS_TO_MOVE_CARD_DURING_DISTRIBUTION, Interpolation.exp10Out)
                )));
    }

    public void animateMoveToOriginalLocation(Action actionToPerformWhenCardHasMovedToOriginalLocation) {
        animateMoveToOriginalLocation(actionToPerformWhenCardHasMovedToOriginalLocation, false);
    }

    public void animateMoveToOriginalLocation(Action actionToPerformWhenCardHasMovedToOriginalLocation, boolean dragMove) {
        float speed = Constants.CARD_MOVE_SPEED_IN_PIXELS_PER_SECOND;
        // The duration grows with distance so every return moves at the same speed; for example,
        // 300 pixels at 600 pixels per second takes 0.5 seconds, and a card already home gets a
        // duration of 0.
        float duration = originalLocation.dst(getX(), getY()) / speed;

        // Touch is off during the move so the card can't be grabbed mid-flight; the caller's
        // action runs on arrival, before touch comes back.
        addAction(Actions.sequence(
                Actions.touchable(Touchable.disabled),
                Actions.moveTo(originalLocation.x, originalLocation.y, duration, dragMove ? Interpolation.pow3Out : Interpolation.fade),
                actionToPerformWhenCardHasMovedToOriginalLocation,
                Actions.touchable(Touchable.enabled)));
    }

    public void animateMoveToOriginalLocation() {
        animateMoveToOriginalLocation(false);
    }

    public void animateMoveToOriginalLocation(boolean dragMove) {
        // An action that finishes at once, used when the caller has nothing to run on arrival.
        animateMoveToOriginalLocation(new Action(){
            @Override
            public boolean act(float delta) {
                return true;
            }
        }, dragMove);
    }

    /**
     * Positive when otherY lies above the home y, since scene2d y grows upward.
     */
    public float getVerticalYDistanceFrom(float otherY) {
        return otherY - originalLocation.y;
    }

    public void setOriginalLocation(float x, float y) {
        originalLocation.x = x;
        originalLocation.y = y;
    }

    public void setOriginalLocationY(float y) {
        originalLocation.y = y;
    }

    public void setOriginalLocation(Vector2 location) {
        originalLocation.set(location);
    }

    /**
     * Builds a new drawable from the card's current texture region, so the image follows any
     * change in how the card is drawn.
     */
    public void updateCardImage() {
        setDrawable(new TextureRegionDrawable(CardImageHelper.getTextureRegion(card)));
    }


}
