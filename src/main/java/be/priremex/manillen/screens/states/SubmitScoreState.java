/*
 * Fetches the player's leaderboard score, adds the points earned by the last game and submits the
 * sum. init asks actionHandler for the score with a callback, and the callback posts its result to
 * the libGDX render thread, which sets the volatile fields. done stays false until that result is
 * in, then submits only if retrieval succeeded. nextState clears mainGameGroup and passes the
 * success flag, the old score and the added points to the game tree summary state or the game
 * summary state.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.gpgs.handler.callbacks.IRetrievePlayerScoreCallback;
import be.priremex.manillen.models.GameSummary;
import be.priremex.manillen.models.GameTreeState;
import be.priremex.manillen.models.GameWinner;
import be.priremex.manillen.preferences.Options;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.utils.LeaderboardPointsCalculator;

import com.badlogic.gdx.Gdx;

/**
 * Submit score.
 */
public class SubmitScoreState extends PlayState {


    /**
     * Written by the posted Runnable and read by done; responseReceived is written last, so once
     * done sees it true the other two hold the callback's values.
     */
    private volatile boolean responseReceived;
    private volatile boolean scoreRetrievalSuccessful;
    private volatile long originalScore;
    /**
     * Stays 0 when retrieval fails, and that 0 is what nextState passes on.
     */
    private long scoreToAdd;

    protected SubmitScoreState(PlayScreen playScreen) {
        super(playScreen);
    }

    @Override
    protected void init() {
        IRetrievePlayerScoreCallback callback = new IRetrievePlayerScoreCallback() {
            @Override
            public void onRetrievePlayerScore(boolean success, final long score) {
                // postRunnable runs the assignments on the rendering thread, whichever thread the
                // callback arrives on.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        scoreRetrievalSuccessful = success;
                        originalScore = score;
                        responseReceived = true;
                    }
                });
            }
        };
        playScreen.game.actionHandler.retrievePlayerScore(callback, playScreen.isMultiplayer);
    }

    @Override
    protected boolean done() {
        if (!responseReceived) return false;

        if (scoreRetrievalSuccessful) {
            scoreToAdd = calculateScoreToAdd();
            submitNewScore(originalScore, scoreToAdd);
        }
        return true;
    }

    private long calculateScoreToAdd() {
        GameTreeState gameTreeState = playScreen.currentGameTreeState;
        long scoreToAdd = 0L;

        // check if the south player won the game
        GameSummary summaryOfLastGame = playScreen.currentGameTreeState.getSummaryOfLatestGame();
        // A game won by the south player adds the per-game points.
        if (summaryOfLastGame.winner().equals(GameWinner.SOUTH)) {
            scoreToAdd += calculateScoreToAdd(true, false, playScreen.isMultiplayer);
        }

        // if the game tree is finished and the south player won, add some extra points
        if (gameTreeState.gameTreeEnd() && !gameTreeState.northernPlayerHasMostPoints()) {
            scoreToAdd += calculateScoreToAdd(true, true, playScreen.isMultiplayer);
        }
        return scoreToAdd;
    }

    /**
     * Returns 0 when humanPlayerWon is false; otherwise LeaderboardPointsCalculator computes the
     * points from the opponent strength in Options and the two flags.
     */
    private long calculateScoreToAdd(boolean humanPlayerWon, boolean completeGameTreeFinished, boolean isMultiplayer) {
        long pointsToAdd = 0L;

        if (humanPlayerWon) {
            int opponentStrength = Options.singleton().opponentStrength;
            pointsToAdd = LeaderboardPointsCalculator.calculateLeaderboardPoints(completeGameTreeFinished, opponentStrength,
                    isMultiplayer);
        }

        return pointsToAdd;
    }

    private void submitNewScore(long originalScore, long scoreToAdd) {
        // Submits the absolute new total, originalScore plus scoreToAdd, rather than the
        // difference.
        playScreen.game.actionHandler.submitScore(originalScore + scoreToAdd, playScreen.isMultiplayer);
    }

    private void clearActorsExceptBackground() {
        playScreen.mainGameGroup.clear();
    }

    @Override
    public PlayState nextState() {
        // The main group is cleared before either summary state is built.
        clearActorsExceptBackground();

        return playScreen.currentGameTreeState.gameTreeEnd() ?
                new DisplayGameTreeSummaryState(playScreen, scoreRetrievalSuccessful, originalScore, scoreToAdd) :
                new DisplayGameSummaryState(playScreen, scoreRetrievalSuccessful, originalScore, scoreToAdd);

    }
}
