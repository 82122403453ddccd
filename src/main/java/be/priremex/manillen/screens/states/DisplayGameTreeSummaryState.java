/*
 * Ends a whole game tree: on construction it records achievements through the game's action
 * handler, then shows a fixed dialog with the win or loss sentence and both players' totals. When
 * a score was submitted, the dialog also shows the new leaderboard total, and in single-player a
 * button that opens the leaderboard. The state machine polls done() until the back-to-menu button
 * sets its flag. nextState() then returns the screen to the menu and yields null, so no further
 * play state follows.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.Assets;
import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.gpgs.Achievement;
import be.priremex.manillen.models.GameTreeState;
import be.priremex.manillen.models.Suit;
import be.priremex.manillen.preferences.Options;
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

public class DisplayGameTreeSummaryState extends PlayState {


    /**
     * Set only by the back-to-menu click handler, and returned as-is by done().
     */
    private boolean backToMenuButtonClicked;
    private boolean scoreSubmitted;
    /**
     * The dialog shows originalScore plus addedScore with the gain in brackets, e.g. 1200 and 35
     * give "1235 (+35)".
     */
    private long originalScore;
    private long addedScore;

    /**
     * The fields are assigned before init() runs because the dialog built there reads
     * scoreSubmitted and both scores.
     */
    protected DisplayGameTreeSummaryState(PlayScreen playScreen, boolean scoreSubmitted, long originalScore, long addedScore) {
        this.playScreen = playScreen;
        this.scoreSubmitted = scoreSubmitted;
        this.originalScore = originalScore;
        this.addedScore = addedScore;
        init();
    }

    @Override
    protected void init() {
        unlockAchievements();
        // North having the most points means the human (south) player lost, the same test
        // unlockAchievements uses.
        boolean northPlayerWins = playScreen.currentGameTreeState.northernPlayerHasMostPoints();
        showGameTreeSummaryDialog(northPlayerWins);
    }

    /**
     * Only a human win unlocks the win achievements, while OBSESSED is incremented after every
     * multiplayer game tree whatever the result.
     */
    private void unlockAchievements() {
        boolean humanPlayerWon = !playScreen.currentGameTreeState.northernPlayerHasMostPoints();
        if (humanPlayerWon) {
            if (!playScreen.isMultiplayer) {
                // Strength 0 gives NOVICE and 1 gives TRAINED; any other value increments both
                // EXPERT and MANILLE_KING.
                int opponentStrength = Options.singleton().opponentStrength;
                if (opponentStrength == 0) {
                    playScreen.game.actionHandler.incrementAchievement(Achievement.NOVICE);
                } else if (opponentStrength == 1) {
                    playScreen.game.actionHandler.incrementAchievement(Achievement.TRAINED);
                } else {
                    playScreen.game.actionHandler.incrementAchievement(Achievement.EXPERT);
                    playScreen.game.actionHandler.incrementAchievement(Achievement.MANILLE_KING);
                }
            }

            // These checks look at the southern (human) player's trump choices over the whole game
            // tree, not just the last game.
            if (playScreen.currentGameTreeState.southernPlayerNeverPickedSuitAsTrump(Suit.Hearts))
                playScreen.game.actionHandler.unlockAchievement(Achievement.HEARTBREAKER);

            // Picking Suit.None as trump counts too; three or more such picks unlock
            // SELF_CONFIDENT.
            if (playScreen.currentGameTreeState.getNumberOfTimesSouthernPlayerPickedSuitAsTrump(Suit.None) >= 3)
                playScreen.game.actionHandler.unlockAchievement(Achievement.SELF_CONFIDENT);
        }

        if (playScreen.isMultiplayer) {
            playScreen.game.actionHandler.incrementAchievement(Achievement.OBSESSED);
        }
    }

    private void showGameTreeSummaryDialog(boolean northPlayerWins) {
        final Dialog dialog = new Dialog(Translations.GAME_END, Assets.skin);
        String summarySentence = getGameSummarySentence(northPlayerWins);
        Label summarySentenceLabel = new Label(summarySentence, Assets.skin);
        summarySentenceLabel.setAlignment(Align.center);
        summarySentenceLabel.setWrap(true);

        Label southLabel = new Label(Translations.YOU + ":", Assets.skin);
        String southPlayerTotalPoints = getTotalPointsLabel(playScreen.currentGameTreeState, false);
        Label southPlayerTotalPointsLabel = new Label(southPlayerTotalPoints, Assets.skin);

        Label northLabel = new Label(Translations.OPPONENT + ":", Assets.skin);
        String northPlayerTotalPoints = getTotalPointsLabel(playScreen.currentGameTreeState, true);
        Label northPlayerTotalPointsLabel = new Label(northPlayerTotalPoints, Assets.skin);

        Table table = dialog.getContentTable();
        // The sentence spans both columns of the label/value rows below, and fill() gives the
        // wrapping label the cell's width to wrap within.
        table.add(summarySentenceLabel).padTop(20f).colspan(2).fill().spaceBottom(Constants.GAME_SUMMARY_SPACE_BETWEEN_SUMMARY_SENTENCE_AND_TOTAL_POINTS).row();
        table.add(southLabel).right();
        // Table.row() returns the new row's defaults, so this padBottom applies to the opponent row
        // below.
        table.add(southPlayerTotalPointsLabel).left();
        table.row().padBottom(20f);
        table.add(northLabel).right();
        table.add(northPlayerTotalPointsLabel).left().row();
        // The leaderboard rows are added only when a score was submitted; the summary and both
        // totals are always shown.
        if (scoreSubmitted) {
            table.add(new Image(Assets.imagesSkin.getRegion("table_line"))).fill().colspan(2).row();
            // Upper-cases the first letter and lower-cases the rest, e.g. a value of "LEADERBOARD"
            // becomes "Leaderboard".
            String capitalizedLeaderboard = Translations.LEADERBOARD.substring(0, 1).toUpperCase() + Translations.LEADERBOARD.substring(1).toLowerCase();
            table.add(capitalizedLeaderboard + ":").right();
            table.add((originalScore + addedScore) + " (+" + addedScore + ")").left().row();

            // The leaderboard button is offered only in single-player games.
            if (!playScreen.isMultiplayer) {
                Button leaderboard = new TextButton(Translations.LEADERBOARD, Assets.skin);
                table.add(leaderboard).padLeft(5f).padRight(5f).colspan(2).fillX().expandX().row();
                leaderboard.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        SoundAssets.playClick();
                        playScreen.game.actionHandler.showLeaderboard(true);
                    }
                });
            }
        }

        Button next = new TextButton(Translations.BACK_TO_MENU, Assets.skin);
        next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundAssets.playClick();
                // done() sees the flag on its next poll, and nextState() then leaves for the menu.
                dialog.hide();
                backToMenuButtonClicked = true;
            }
        });
        table.add(next).padLeft(5f).padRight(5f).colspan(2).fillX().expandX();

        dialog.setMovable(false);
        dialog.show(playScreen.stage);
    }

    private String getGameSummarySentence(boolean northPlayerWins) {
        // North winning means the human lost, so the sentence is told from the south player's
        // side.
        return northPlayerWins ? Translations.YOU_LOST : Translations.YOU_WON;
    }

    private String getTotalPointsLabel(GameTreeState gameTreeState, boolean northPlayerTotalPoints) {
        int totalPoints = gameTreeState.getTotalPointsForPlayer(northPlayerTotalPoints);
        // Exactly 1 takes the singular word, so 1 gives "1 " + POINT, while 0 or 47 take POINTS.
        // The translated word becomes part of the format pattern, so it must not hold a bare %.
        return totalPoints == 1 ? String.format("%d " + Translations.POINT, totalPoints) : String.format("%d " + Translations.POINTS, totalPoints);
    }

    @Override
    protected boolean done() {
        return backToMenuButtonClicked;
    }

    @Override
    public PlayState nextState() {
        // Returning null after switching to the menu screen ends the chain of play states.
        playScreen.backToMenuScreen();
        return null;
    }
}
