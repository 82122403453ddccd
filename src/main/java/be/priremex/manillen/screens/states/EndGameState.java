/*
 * Closes one game: its summary is appended to the game tree's summaries, and a score is added to
 * the persisted score list. done() is always true, so SubmitScoreState follows at once.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.models.GameSummary;
import be.priremex.manillen.preferences.Options;
import be.priremex.manillen.preferences.Score;
import be.priremex.manillen.preferences.Scores;
import be.priremex.manillen.screens.PlayScreen;

public class EndGameState extends PlayState {

    protected EndGameState(PlayScreen playScreen) {
        super(playScreen);
    }

    @Override
    protected void init() {
        archiveGameSummary(playScreen.currentGameState.getGameSummary());
    }

    private void archiveGameSummary(GameSummary gameSummary) {
        // InitGameState checks this list to tell whether a multiplayer game is the first of the
        // tree.
        playScreen.currentGameTreeState.gameSummaries.add(gameSummary);
        saveScore(gameSummary);
    }

    private void saveScore(GameSummary gameSummary) {
        // Each score stores the current opponent strength, the winner and the winner's points;
        // persistChanges() then writes the whole list.
        Score score = new Score();
        score.aiLevel = Options.singleton().opponentStrength;
        score.gameWinner = gameSummary.winner();
        score.points = gameSummary.getPointsForWinner();
        Scores scores = Scores.singleton();
        scores.listOfScores.add(score);
        scores.persistChanges();
    }

    @Override
    protected boolean done() {
        return true;
    }

    @Override
    public PlayState nextState() {
        return new SubmitScoreState(playScreen);
    }
}
