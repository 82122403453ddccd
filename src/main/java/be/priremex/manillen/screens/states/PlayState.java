/*
 * Base class for each step of a hand: a subclass sets up UI or messages in init(), reports
 * completion through done(), and names its successor in nextState(). The public done(float) adds
 * the frame delta to cumulativeTimer before asking the subclass, so states can time themselves.
 * playCard() holds the shared logic for putting any card on the table. It moves the actor to the
 * played group, animates it to the centre and records the play. When that play finishes the round,
 * it scores the round and may flash an encouragement.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.Assets;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.common.utils.ScoreEvaluation;
import be.priremex.manillen.common.utils.ScoreEvaluator;
import be.priremex.manillen.models.Play;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.utils.CardLocationHelper;
import be.priremex.manillen.utils.ToContractMapper;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public abstract class PlayState
{
    protected float cumulativeTimer;
    protected PlayScreen playScreen;
    private Card southCard;
    private Card northCard;
    private ScoreEvaluation score;
    private static String[] encouragements = {Translations.ENCOURAGE_1, Translations.ENCOURAGE_2, Translations.ENCOURAGE_3};

    /**
     * Lets a subclass assign its own fields before calling init() itself; this constructor leaves
     * playScreen unset.
     */
    protected PlayState()
    {
    }

    /**
     * Calls init() before the subclass's field initializers and constructor body run, so a
     * subclass field that init() sets must not have an initializer, or it would be reset
     * afterwards.
     */
    protected PlayState(PlayScreen playScreen)
    {
        this.playScreen = playScreen;
        init();
    }

    public final boolean done(float delta)
    {
        cumulativeTimer += delta;
        return done();
    }

    protected void resetCumulativeTimer()
    {
        cumulativeTimer = 0;
    }

    /**
     * Any card actor with a queued action, such as a move still in progress, makes this false.
     */
    protected boolean allGameCardsCompletedTheirActions()
    {
        for (be.priremex.manillen.models.cards.Card card : playScreen.currentGameState.getAllCards())
        {
            if (card.cardImageActor.getActions().size > 0)
            {
                return false;
            }
        }

        return true;
    }

    protected void playCard(final be.priremex.manillen.models.cards.Card card, boolean playedByNorthernPlayer)
    {
        SoundAssets.playMove();
        playScreen.playedCardsGroup.addActor(card.cardImageActor);
        // Read before the play is registered below; afterwards plays is never empty and the first
        // card would be placed as a later one.
        boolean firstCardInCurrentRound = playScreen.currentGameState.currentRound.plays.isEmpty();
        card.setPlayed(true);
        moveCardImageToCenter(card, firstCardInCurrentRound, playedByNorthernPlayer);

        registerPlayedCardInCurrentRound(card, playedByNorthernPlayer);

        if (playScreen.currentGameState.currentRound.isFinished())
        {
            southCard = ToContractMapper.mapCard(playScreen.currentGameState.currentRound.getSouthernPlayerPlay().card);
            northCard = ToContractMapper.mapCard(playScreen.currentGameState.currentRound.getNorthernPlayerPlay().card);
            Suit trump = ToContractMapper.map(playScreen.currentGameState.trump);
            // The first recorded play decides who led; true means the northern player opened the
            // round.
            boolean opponentPlayedFirstCardInRound = playScreen.currentGameState.currentRound.plays.get(0).playedByNorthernPlayer;
            score = ScoreEvaluator.evaluateScore(southCard, northCard, opponentPlayedFirstCardInRound, trump);

            // Show an encouragement when the player wins a round worth more than 7 points
            if (!score.opponentWins && score.points > 7)
            {
                // MathUtils.random(int) includes both ends, so passing length - 1 = 2 picks index
                // 0, 1 or 2.
                String encouragement = encouragements[MathUtils.random(encouragements.length - 1)];
                Label label = new Label(encouragement, Assets.skin);
                label.setX(240.0f - label.getWidth() / 2);
                label.setY(400.0f - label.getHeight() / 2 + 50);
                playScreen.stage.addActor(label);
                label.getColor().a = 0.0f;

                // The label starts 20 pixels up and invisible, and waits a second. It then fades
                // in while sliding down to its placed y, fades out while sliding 20 below it, and
                // is removed.
                label.addAction(Actions.sequence(
                        Actions.moveBy(0, 20),
                        Actions.delay(1),
                        Actions.parallel(
                                Actions.fadeIn(0.5f, Interpolation.pow3Out),
                                Actions.moveBy(0, -20, 0.7f)),
                        Actions.parallel(
                                Actions.fadeOut(0.5f, Interpolation.pow3In),
                                Actions.moveBy(0, -20, 0.7f)),
                        Actions.removeActor()));
            }
        }
    }

    private void moveCardImageToCenter(be.priremex.manillen.models.cards.Card cardThatWasPlayed, boolean firstCardInCurrentRound, boolean playedByNorthernPlayer)
    {
        Vector2 location = CardLocationHelper.getLocationOfPlayedCard(cardThatWasPlayed, firstCardInCurrentRound, playedByNorthernPlayer);
        cardThatWasPlayed.cardImageActor.setOriginalLocation(location);
        cardThatWasPlayed.cardImageActor.animateMoveToOriginalLocation(true);
    }

    private void registerPlayedCardInCurrentRound(be.priremex.manillen.models.cards.Card cardThatWasPlayed, boolean playedByNorthernPlayer)
    {
        Play play = new Play(cardThatWasPlayed, playedByNorthernPlayer);
        playScreen.currentGameState.currentRound.plays.add(play);
    }

    protected abstract void init();

    protected abstract boolean done();

    public abstract PlayState nextState();
}
