/*
 * Lets the player drag one hand card at a time and drop it to play it. dragStart lifts the card
 * out of the unplayed cards group into a new group on the stage, with a drop shadow behind it.
 * drag moves the card and its shadow with the pointer. dragStop puts the card back at its old
 * index, then either passes it to the CardPlayedHandler or animates it home. A static pointer id,
 * shared by every instance, marks the active drag, so other pointers and cards are ignored until
 * that drag stops.
 */
package be.priremex.manillen.screens.listeners;

import be.priremex.manillen.Assets;
import be.priremex.manillen.preferences.Options;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.screens.actors.CardImage;
import be.priremex.manillen.utils.CardPlayedHandler;
import be.priremex.manillen.utils.Constants;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

public class CardImageDragListener extends DragListener {

    /**
     * Sentinel pointer value meaning that no drag is in progress.
     */
    private static final int POINTER_DEFAULT = -2;
    private static Integer pointerOfCardThatsBeingDragged = POINTER_DEFAULT;
    private static Object lock = new Object();

    private CardImage cardImage;

    private PlayScreen gameScreen;
    private CardPlayedHandler handler;

    private float dX, dY;

    private Group cardBeingDraggedGroup;
    private Actor dropShadowActor;
    private int originalIndexOfCardImageActorWithinUnplayedCardsGroup;

    public CardImageDragListener(CardImage cardImage, PlayScreen gameScreen, CardPlayedHandler handler) {
        this.cardImage = cardImage;
        this.gameScreen = gameScreen;
        this.handler = handler;
        // With a zero tap square, the drag starts on the very first movement of the touch.
        setTapSquareSize(0f);

        dropShadowActor = new Image(Assets.imagesSkin.getRegion(Options.singleton().getCardArtworkBasePath() + "card_dropshadow"));
    }

    private static boolean cardIsBeingDragged() {
        return pointerOfCardThatsBeingDragged != POINTER_DEFAULT;
    }

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
        // Checked before the lock and again inside it, so only the first touch claims the drag and
        // later ones leave the shared pointer alone.
        if (!cardIsBeingDragged()) {
            synchronized (lock) {
                if (!cardIsBeingDragged()) {
                    pointerOfCardThatsBeingDragged = pointer;
                    // Where the card was grabbed, in card-local coordinates, kept so the card
                    // doesn't jump and the same spot stays under the finger.
                    dX = x;
                    dY = y;

                    cardBeingDraggedGroup = new Group();
                    // Remembered so that dragStop can restore the card's place in the hand's draw
                    // order; it is -1 if the card isn't a child there.
                    originalIndexOfCardImageActorWithinUnplayedCardsGroup = gameScreen.unplayedCardsGroup.getChildren().indexOf(cardImage, true);
                    // Moved without unfocusing it, so that the drag that holds the card goes on.
                    cardBeingDraggedGroup.addActor(cardImage);

                    dropShadowActor.setPosition(cardImage.getX() - 10, cardImage.getY() - 10);
                    // The shadow is drawn behind the card, offset 10 pixels down and to the left.
                    cardBeingDraggedGroup.addActorBefore(cardImage, dropShadowActor);

                    gameScreen.stage.addActor(cardBeingDraggedGroup);
                }
            }
        }
    }

    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        // Only the pointer that started the drag moves the card.
        if (pointer == pointerOfCardThatsBeingDragged) {

            // x and y are local to the card, so adding the card's position gives the pointer in
            // its parent's coordinates, and subtracting the grab offset keeps the grabbed spot
            // under the finger; for example, a card at (100,50) grabbed at (20,30) with the
            // pointer now at local (25,40) moves to (105,60).
            float xDragGameCoordinates = cardImage.getX() + x;
            float yDragGameCoordinates = cardImage.getY() + y;
            float newXPosition = xDragGameCoordinates - dX;
            float newYPosition = yDragGameCoordinates - dY;

            cardImage.setPosition(newXPosition, newYPosition);

            dropShadowActor.setPosition(newXPosition - 10, newYPosition - 10);
        }
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
        if (pointer == pointerOfCardThatsBeingDragged) {

            // A card that wasn't found at drag start goes in first.
            if (originalIndexOfCardImageActorWithinUnplayedCardsGroup == -1) {
                gameScreen.unplayedCardsGroup.addActorAt(0, cardImage);
            } else {
                gameScreen.unplayedCardsGroup.addActorAt(originalIndexOfCardImageActorWithinUnplayedCardsGroup, cardImage);
            }

            cardBeingDraggedGroup.remove();

            // The drop point, in the same coordinates used for the card's position.
            float xDragGameCoordinates = cardImage.getX() + x;
            float yDragGameCoordinates = cardImage.getY() + y;

            // The drop only counts as a play if the card was lifted far enough above its home
            // spot; otherwise it animates back.
            if (draggingWasConsideredARealMove(yDragGameCoordinates)) {

                gameScreen.unplayedCardsGroup.removeActor(dropShadowActor);

                // The handler returns false when the played card is rejected, and a fading marker
                // is then shown at the drop point.
                boolean validMove = handler.handlePlayedCard(cardImage.getCard());

                if (!validMove) {
                    showInvalidImage(xDragGameCoordinates, yDragGameCoordinates);
                }
            } else {
                moveCardBackToOriginalLocation();
            }
            // Cleared only after the drop has been handled, so a new drag can begin.
            pointerOfCardThatsBeingDragged = POINTER_DEFAULT;
        }
    }

    /**
     * Centered on the given point; it fades out over half a second and then removes itself from
     * the stage.
     */
    private void showInvalidImage(float x, float y) {
        Image invalidImage = new Image(Assets.imagesSkin.getRegion("invalid"));
        float imageX = x - invalidImage.getWidth() / 2f;
        float imageY = y - invalidImage.getHeight() / 2f;
        invalidImage.setPosition(imageX, imageY);
        invalidImage.setVisible(false);
        gameScreen.stage.addActor(invalidImage);

        invalidImage.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.fadeOut(.5f),
                Actions.removeActor()));
    }

    private void moveCardBackToOriginalLocation() {
        // The whole stage ignores touches while the card flies back; the arrival action turns them
        // back on, so no other drag can start in between.
        gameScreen.stage.addAction(Actions.touchable(Touchable.disabled));
        cardImage.animateMoveToOriginalLocation(new Action() {
            @Override
            public boolean act(float delta) {
                gameScreen.stage.addAction(Actions.touchable(Touchable.enabled));
                return true;
            }
        });
    }

    /**
     * Subtracting the grab offset turns the drop y into the card's bottom edge before its rise
     * above the home spot is measured; for example, a home y of 40 and a bottom edge at 160 give a
     * rise of 120, which counts if the threshold is at most 120.
     */
    private boolean draggingWasConsideredARealMove(float y) {
        float yPosition = y - dY;
        return cardImage.getVerticalYDistanceFrom(yPosition) >= Constants.REQUIRED_VERTICAL_DRAG_DISTANCE_BEFORE_CARD_DRAG_IS_CONSIDERED_A_MOVE;
    }
}
