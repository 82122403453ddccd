/*
 * Keeps unlocked achievements and step counts in memory, per player id. increment only adds steps,
 * with no total and no unlock, unlike Play Games, where reaching an incremental achievement's
 * total unlocks it.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play Games achievements: each player's unlocked achievements and steps, in
 * memory.
 */
public class Achievements {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private final Set<String> unlocked = new HashSet<>();
    private final Map<String, Integer> steps = new HashMap<>();

    public synchronized void unlock(GoogleApiClient apiClient, String achievementId) {
        unlocked.add(key(apiClient, achievementId));
    }

    public synchronized void increment(GoogleApiClient apiClient, String achievementId, int numSteps) {
        String key = key(apiClient, achievementId);
        Integer current = steps.get(key);
        steps.put(key, (current == null ? 0 : current) + numSteps);
    }

    public synchronized boolean isUnlocked(GoogleApiClient apiClient, String achievementId) {
        return unlocked.contains(key(apiClient, achievementId));
    }

    public synchronized int getCurrentSteps(GoogleApiClient apiClient, String achievementId) {
        Integer current = steps.get(key(apiClient, achievementId));
        return current == null ? 0 : current;
    }

    public Intent getAchievementsIntent(GoogleApiClient apiClient) {
        apiClient.checkConnected();
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    private static String key(GoogleApiClient apiClient, String achievementId) {
        return apiClient.getCurrentPlayerId() + "/" + achievementId;
    }
}
