package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google's sample sign-in helper for Play Games, which no registry serves. Each
 * helper is the Google account of one device: signing in always succeeds, as that account, and
 * stays in this process.
 */
public class GameHelper {

    public static final int CLIENT_GAMES = 1;

    /**
     * Told the outcome of a sign-in.
     */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private static int accounts;

    private final GoogleApiClient apiClient;
    private GameHelperListener listener;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
        int account;
        synchronized (GameHelper.class) {
            account = ++accounts;
        }
        apiClient = new GoogleApiClient("player" + account, "Player " + account);
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Connects again a player who was signed in when the activity stopped.
     */
    public void onStart(Activity activity) {
        if (signedIn && !apiClient.isConnected()) {
            apiClient.connect();
            listener.onSignInSucceeded();
        }
    }

    public void onStop() {
        apiClient.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public void beginUserInitiatedSignIn() {
        signedIn = true;
        apiClient.connect();
        listener.onSignInSucceeded();
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public void signOut() {
        signedIn = false;
        apiClient.disconnect();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
