/*
 * Accumulates one GameSummary per game and answers questions about the whole series: running
 * totals per side, whether either side has reached Constants.GAME_TREE_END_TOTAL, and how often
 * the southern player chose each trump. Callers append summaries to the public list directly.
 */
package be.priremex.manillen.models;

import be.priremex.manillen.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Game tree state that contains a list of game summaries.
 */
public class GameTreeState {

    public boolean northBeginsRound;
    public List<GameSummary> gameSummaries;

    public GameTreeState(boolean northBeginsRound) {
        gameSummaries = new ArrayList<>();
        this.northBeginsRound = northBeginsRound;
    }

    public GameTreeState() {
        this(false);
    }

    public int getTotalPointsForPlayer(boolean northPlayer) {
        int total = 0;
        for (int i = 0; i < gameSummaries.size(); i++) {
            total += northPlayer ? gameSummaries.get(i).northPoints : gameSummaries.get(i).southPoints;
        }
        return total;
    }

    public GameSummary getSummaryOfLatestGame(){
        // Throws IndexOutOfBoundsException when no game has been added yet.
        return gameSummaries.get(gameSummaries.size() -1);
    }

    public boolean gameTreeEnd() {
        return getTotalPointsForPlayer(true) >= Constants.GAME_TREE_END_TOTAL || getTotalPointsForPlayer(false) >= Constants.GAME_TREE_END_TOTAL;
    }

    public boolean northernPlayerHasMostPoints() {
        int pointsNorth = getTotalPointsForPlayer(true);
        int pointsSouth = getTotalPointsForPlayer(false);

        // A tie counts as north not having the most points.
        return pointsNorth > pointsSouth;
    }

    public int getNumberOfTimesSouthernPlayerPickedSuitAsTrump(Suit suit) {
        int count = 0;
        for (int i = 0; i < gameSummaries.size(); i++) {
            GameSummary summary = gameSummaries.get(i);
            // Games where north chose the trump are skipped, so only southern choices are counted,
            // None included when it is passed.
            if (summary.northPickedTrump) {
                continue;
            } else if (summary.trump.equals(suit)) {
                count++;
            }
        }
        return count;
    }

    public boolean southernPlayerNeverPickedSuitAsTrump(Suit suit) {
        return getNumberOfTimesSouthernPlayerPickedSuitAsTrump(suit) == 0;
    }

    public boolean southWon30PointsLastGame() {
        // Like getSummaryOfLatestGame, this needs at least one summary; exactly 30 points counts.
        GameSummary lastGame = gameSummaries.get(gameSummaries.size() - 1);
        return lastGame.southPoints >= 30;
    }
}
