package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Play Games listener that receives the messages sent to this participant.
 */
public interface RealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(RealTimeMessage message);
}
