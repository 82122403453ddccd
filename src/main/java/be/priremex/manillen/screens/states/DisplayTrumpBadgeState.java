/*
 * Shows which suit is trump: a badge holding the suit icon flies in at the left edge of the table,
 * and when the trump was tapped a second "tap" badge follows it. Each badge is built as a hidden
 * Group and inserted into mainGameGroup just before unplayedCardsGroup. Each is then driven by a
 * scene2d action sequence that waits, jumps 50 units left, shows itself and slides into place.
 * done() reports finished once every badge created has no actions left, and StartNewRoundState
 * follows.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.Assets;
import be.priremex.manillen.models.Suit;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.utils.Constants;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

public class DisplayTrumpBadgeState extends PlayState {

    private Group trumpBadge;
    /**
     * Stays null unless the trump was tapped; done() uses that to decide which badges to wait for.
     */
    private Group tapBadge;

    /**
     * Final positions are computed in the create methods and read by the animate methods, so each
     * badge must be created before it is animated.
     */
    private float finalBadgeX;
    private float finalBadgeY;

    private float finalTapBadgeX;
    private float finalTapBadgeY;

    protected DisplayTrumpBadgeState(PlayScreen playScreen) {
        super(playScreen);
    }

    @Override
    protected void init() {

        createTrumpBadge();
        animateTrumpBadge();

        // The tap badge is created after the trump badge because its X is derived from
        // finalBadgeX.
        if(playScreen.currentGameState.trumpWasTapped) {
            createTapBadge();
            animateTapBadge();
        }
    }

    private void animateTapBadge() {
        // Starts 0.2 s after the trump badge (0.7 s against 0.5 s) and jumps into the 50-unit-left
        // start spot while still hidden. It then becomes visible and slides right with swingOut,
        // which overshoots slightly before settling.
        tapBadge.addAction(sequence(
                delay(0.7f),
                moveTo(finalTapBadgeX - 50, finalTapBadgeY),
                visible(true),
                moveTo(finalTapBadgeX, finalTapBadgeY, Constants.TRUMP_BADGE_FLY_IN_DURATION, Interpolation.swingOut)
            )
        );
    }

    private void createTapBadge() {
        Image tap = new Image(Assets.imagesSkin.getRegion("Tap_small"));
        tap.getColor().a = 0.9f;

        tapBadge = new Group();
        tapBadge.addActor(tap);

        // Offset from the trump badge, e.g. 8 + 14 puts it at x 22.
        finalTapBadgeX = finalBadgeX + 14;
        // The tap belongs to the player who did not pick trump. It goes above the badge at y 494
        // when the opponent tapped, otherwise below it with its top edge at 406.
        boolean opponentTapped = !playScreen.currentGameState.trumpPickedByNorthernPlayer;
        if(opponentTapped) {
            finalTapBadgeY = 494;
        } else {
            finalTapBadgeY = 406 - tap.getHeight();
        }

        // Kept hidden until the visible(true) step of the sequence, so it never shows at its final
        // spot during the delay.
        tapBadge.setVisible(false);

        playScreen.mainGameGroup.addActorBefore(playScreen.unplayedCardsGroup, tapBadge);
    }
    private void animateTrumpBadge() {

        trumpBadge.addAction(sequence(
                        delay(0.5f),
                        moveTo(finalBadgeX - 50, finalBadgeY),
                        visible(true),
                        moveTo(finalBadgeX, finalBadgeY, Constants.TRUMP_BADGE_FLY_IN_DURATION, Interpolation.swingOut)
                )
        );
    }

    private void createTrumpBadge() {

        Image badge = new Image(Assets.imagesSkin.getRegion("trump_badge"));
        Suit trumpSuit = playScreen.currentGameState.trump;
        // The region name is built from the suit's string form, as "trump_" + suit + "_small".
        Image trump = new Image(Assets.imagesSkin.getRegion("trump_" + trumpSuit + "_small"));

        trumpBadge = new Group();
        trumpBadge.addActor(badge);
        trumpBadge.addActor(trump);

        float badgeCenterY = 450;
        // Centers the badge on y 450, e.g. a badge 100 high gets a bottom edge at 400.
        finalBadgeY = badgeCenterY - badge.getHeight() / 2;
        finalBadgeX = 8;
        // Centers the suit icon inside the badge, in the group's local coordinates.
        float trumpX = (badge.getWidth() - trump.getWidth()) / 2;
        float trumpY = (badge.getHeight() - trump.getHeight()) / 2;
        trump.setPosition(trumpX, trumpY);

        trumpBadge.setVisible(false);

        playScreen.mainGameGroup.addActorBefore(playScreen.unplayedCardsGroup, trumpBadge);
    }

    @Override
    protected boolean done() {
        if (tapBadge == null) {
            return trumpBadge.getActions().size == 0;
        } else {
            return trumpBadge.getActions().size == 0 && tapBadge.getActions().size == 0;
        }
    }

    @Override
    public PlayState nextState() {
        return new StartNewRoundState(playScreen);
    }
}
