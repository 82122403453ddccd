/*
 * Trump picker that returns Suit.None when its own visible points beat the expected value by more
 * than the tipping percentage, and otherwise defers to the parent's choice.
 */
package be.priremex.manillen.ai;

import be.ralnevik.manillen.ai.Kramnik;
import be.priremex.manillen.ai.util.Logger;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Suit;

/**
 * Sometimes, your hand is just so good that you shouldn't have to care about your lead changing to an opponent...
 */
public class Manstein extends Kramnik {

    private float averageNumberOfPointsPerCard = 1.875f;
    private float tippingPointPercentage = 0.2f;

    @Override
    public Suit pickTrump(final GameState initialGameState) {
        final Suit suit;

        final int totalNumberOfPointsSelf = initialGameState.self.getTotalVisiblePoints();
        // 12 × 1.875 = 22.5 expected points; with the 0.2 tipping point the bar is 1.2 × 22.5 =
        // 27.0, so 28 or more visible points choose no trump and 27 does not.
        final float expectedNumberOfPoints = 12.0f * averageNumberOfPointsPerCard;

        if (totalNumberOfPointsSelf > (1.0f + tippingPointPercentage) * expectedNumberOfPoints) {
            log(String.format("The cards I currently own are worth a lot! (I expected on average %f points, but I own cards worth %d points) Let's play without trump!", expectedNumberOfPoints, totalNumberOfPointsSelf));
            suit = Suit.None;
        }
        else {
            suit = super.pickTrump(initialGameState);
        }

        return suit;
    }

    @Override
    public String getUniqueIdentifier() {
        return this.getClass().getName();
    }

    /**
     * Prefixes the AI's reasoning with this class's simple name.
     */
    private void log(final String whatTheAIIsThinkingAtTheMoment) {
        Logger.thinkOutLoud(getClass().getSimpleName(), whatTheAIIsThinkingAtTheMoment);
    }
}
