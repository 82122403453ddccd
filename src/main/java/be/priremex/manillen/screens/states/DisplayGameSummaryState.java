/*
 * Ends a game: it clears the cards from the table, then shows a dialog with the result sentence,
 * both players' point totals and, if a score was submitted, the new leaderboard score. It also
 * unlocks the achievements earned in the last game. The constructor sets its fields and then calls
 * init itself. The Next button hides the dialog and sets the flag that done checks, after which a
 * new InitGameState follows.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.Assets;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.gpgs.Achievement;
import be.priremex.manillen.models.GameState;
import be.priremex.manillen.models.GameSummary;
import be.priremex.manillen.models.GameTreeState;
import be.priremex.manillen.models.GameWinner;
import be.priremex.manillen.models.ScoreMultiplier;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.utils.Constants;
import be.priremex.manillen.utils.localization.Translations;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class DisplayGameSummaryState extends PlayState {

    private boolean scoreSubmitted, nextButtonClicked;
    private long originalScore, addedScore;

    /**
     * The fields are set before init is called, because the dialog that init builds reads
     * scoreSubmitted and both scores.
     */
    protected DisplayGameSummaryState(PlayScreen playScreen, boolean scoreSubmitted, long originalScore, long addedScore) {
        this.playScreen = playScreen;
        this.scoreSubmitted = scoreSubmitted;
        this.originalScore = originalScore;
        this.addedScore = addedScore;
        init();
    }

    @Override
    protected void init() {
        clearActorsExceptBackground();

        GameSummary summaryOfLatestGame = playScreen.currentGameTreeState.getSummaryOfLatestGame();
        showGameSummaryDialog(summaryOfLatestGame);

        unlockAchievements();
    }

    private void unlockAchievements() {
        GameState lastGame = playScreen.currentGameState;

        // Each achievement is checked on its own through the game's action handler, so one game
        // can unlock both.
        if (lastGame.humanPlayerGotAllManilleCards()) {
            playScreen.game.actionHandler.unlockAchievement(Achievement.FOUR_IN_A_ROW);
        }

        if (playScreen.currentGameTreeState.southWon30PointsLastGame()) {
            playScreen.game.actionHandler.unlockAchievement(Achievement.HOLE_IN_ONE);
        }
    }

    private void clearActorsExceptBackground() {
        // Emptying both card groups and adding them to the main group again makes them its last
        // children, so later cards draw above the background.
        playScreen.unplayedCardsGroup.clear();
        playScreen.playedCardsGroup.clear();

        playScreen.mainGameGroup.addActor(playScreen.unplayedCardsGroup);
        playScreen.mainGameGroup.addActor(playScreen.playedCardsGroup);
    }

    private void showGameSummaryDialog(GameSummary gameSummary) {
        final Dialog dialog = new Dialog(Translations.OVERVIEW, Assets.skin);

        String summarySentence = getSummarySentence(gameSummary);
        Label summarySentenceLabel = new Label(summarySentence, Assets.skin);
        summarySentenceLabel.setAlignment(Align.center);
        summarySentenceLabel.setWrap(true);
        Label southLabel = new Label(Translations.YOU + ":", Assets.skin);

        String southPlayerTotalPoints = getTotalPointsLabel(playScreen.currentGameTreeState, false);
        Label southPlayerTotalPointsLabel = new Label(southPlayerTotalPoints, Assets.skin);

        Label northLabel = new Label(Translations.OPPONENT + ":", Assets.skin);

        String northPlayerTotalPoints = getTotalPointsLabel(playScreen.currentGameTreeState, true);
        Label northPlayerTotalPointsLabel = new Label(northPlayerTotalPoints, Assets.skin);

        // Layout: the sentence spans both columns, then each player gets a row with a
        // right-aligned name and left-aligned points.
        Table table = dialog.getContentTable();
        table.add(summarySentenceLabel).padTop(20).colspan(2).fill().spaceBottom(Constants.GAME_SUMMARY_SPACE_BETWEEN_SUMMARY_SENTENCE_AND_TOTAL_POINTS).row();
        table.add(southLabel).right();
        table.add(southPlayerTotalPointsLabel).left();
        // The 20-pixel bottom pad applies to the south row, which is completed here, and separates
        // it from the north row.
        table.row().padBottom(20);
        table.add(northLabel).right();
        table.add(northPlayerTotalPointsLabel).left().row();

        if (scoreSubmitted) {
            table.add(new Image(Assets.imagesSkin.getRegion("table_line"))).fill().colspan(2).row();

            // Only the first letter is kept in upper case; for example, "LEADERBOARD" becomes
            // "Leaderboard".
            String capitalizedLeaderboard = Translations.LEADERBOARD.substring(0, 1).toUpperCase() + Translations.LEADERBOARD.substring(1).toLowerCase();
            table.add(capitalizedLeaderboard + ":").right();
            // Shows the new total and then the gain; for example, an original score of 1200 and an
            // added 50 show "1250 (+50)".
            table.add(String.valueOf(originalScore + addedScore) + " (+" + addedScore + ")").left().row();

            // The leaderboard button is offered only in single player games.
            if (!playScreen.isMultiplayer) {
                Button leaderboard = new TextButton(Translations.LEADERBOARD, Assets.skin);
                table.add(leaderboard).padLeft(5).padRight(5).colspan(2).fillX().expandX().row();
                leaderboard.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        SoundAssets.playClick();
                        playScreen.game.actionHandler.showLeaderboard(true);
                    }
                });
            }
        }

        Button next = new TextButton(Translations.NEXT, Assets.skin);
        next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.playClick();
                dialog.hide();
                // Only sets the flag; done() picks it up so the state machine can move on.
                nextButtonClicked = true;
            }
        });
        table.add(next).padLeft(5).padRight(5).colspan(2).fillX().expandX();

        dialog.setMovable(false);
        dialog.show(playScreen.stage);
    }

    private String getTotalPointsLabel(GameTreeState gameTreeState, boolean northPlayerTotalPoints) {
        int totalPoints = gameTreeState.getTotalPointsForPlayer(northPlayerTotalPoints);

        // Uses the singular word for exactly one point and the plural otherwise.
        return totalPoints == 1 ? String.format("%d " + Translations.POINT, totalPoints) :
                String.format("%d " + Translations.POINTS, totalPoints);
    }

    /**
     * A draw gives fixed text; otherwise the sentence uses the winner's prefix and points,
     * choosing singular or plural from that side's total.
     */
    public static String getSummarySentence(GameSummary gameSummary) {
        String sentence;
        String prefix, suffix;
        int pointsForWinner;

        if (gameSummary.winner().equals(GameWinner.DRAW)) {
            sentence = Translations.DRAW + "...";
        } else {

            if (gameSummary.winner().equals(GameWinner.NORTH)) {
                prefix = Translations.COMPUTER_WON_WITH;
                suffix = " %s " + (gameSummary.northPoints == 1 ? Translations.POINT : Translations.POINTS) + "!";
                pointsForWinner = gameSummary.northPoints;
            } else {
                prefix = Translations.WON_WITH;
                suffix = " %s " + (gameSummary.southPoints == 1 ? Translations.POINT : Translations.POINTS) + "!";
                pointsForWinner = gameSummary.southPoints;
            }

            String pointsElaborated = "" + pointsForWinner;

            if (!gameSummary.scoreMultiplier.equals(ScoreMultiplier.NO_MULTIPLIER)) {
                // The winner's points already include the multiplier, so dividing recovers the
                // base; for example, 12 points with a multiplier of 2 read "12 (=6x2)", and
                // integer division would turn 13 into 6.
                int originalPoints = pointsForWinner / gameSummary.scoreMultiplier.multiplier;
                pointsElaborated += " (=" + originalPoints + "x" + gameSummary.scoreMultiplier.multiplier + ")";
            }

            // prefix + suffix form the format string, whose %s receives the points text.
            sentence = String.format(prefix + suffix, pointsElaborated);
        }

        return sentence;
    }

    @Override
    protected boolean done() {
        return nextButtonClicked;
    }

    @Override
    public PlayState nextState() {
        return new InitGameState(playScreen);
    }

}
