package com.google.android.gms.common.api;

/**
 * Stand-in for the Google API client that Play Games calls go through. It holds one player's
 * account and whether that player is signed in; nothing leaves this process.
 */
public class GoogleApiClient {

    private final String playerId;
    private final String displayName;
    private boolean connected;

    public GoogleApiClient(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The signed-in player's id; the services refuse a client that is not connected.
     */
    public String getCurrentPlayerId() {
        checkConnected();
        return playerId;
    }

    public String getCurrentPlayerDisplayName() {
        checkConnected();
        return displayName;
    }

    public void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
