package be.priremex.manillen.utils;

/**
 * Calculates the leaderboard points gained for a finished game, depending on whether the
 * complete game tree was played, the opponent strength and whether it was a multiplayer game.
 */
public class LeaderboardPointsCalculator {

    /**
     * Complete tree: multiplayer 20, strength 0 gives 10, strength 1 gives 15, any other 20.
     * Incomplete: multiplayer 3, strength 0 gives 1, strength 1 gives 2, any other 3.
     */
    public static long calculateLeaderboardPoints(boolean completeGameTreeFinished, int opponentStrength, boolean isMultiplayer) {
        long points = 20;

        if (completeGameTreeFinished) {
            if (isMultiplayer) {
                // Keep the default points.
            } else {
                if (opponentStrength == 0) {
                    points = 10;
                } else if (opponentStrength == 1) {
                    points = 15;
                }
            }

        } else {
            points = isMultiplayer ? 3 : (opponentStrength == 0 ? 1 : (opponentStrength == 1 ? 2 : 3));
        }

        return points;
    }

}
