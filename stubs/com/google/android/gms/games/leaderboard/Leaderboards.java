package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Games leaderboards: each board keeps every player's best score, in memory.
 */
public class Leaderboards {

    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    private final Map<String, Long> bestScores = new HashMap<>();

    public synchronized void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        String key = key(apiClient, leaderboardId);
        Long best = bestScores.get(key);
        if (best == null || score > best) {
            bestScores.put(key, score);
        }
    }

    /**
     * The player's score on the board, or null when the player has none yet.
     */
    public synchronized Long loadCurrentPlayerScore(GoogleApiClient apiClient, String leaderboardId) {
        return bestScores.get(key(apiClient, leaderboardId));
    }

    public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
        apiClient.checkConnected();
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    private static String key(GoogleApiClient apiClient, String leaderboardId) {
        return apiClient.getCurrentPlayerId() + "/" + leaderboardId;
    }
}
