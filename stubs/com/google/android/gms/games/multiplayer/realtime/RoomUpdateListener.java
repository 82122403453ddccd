package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the Play Games listener that is told the outcome of creating, joining, connecting
 * and leaving a room. A status code of RealTimeMultiplayer.STATUS_OK is success.
 */
public interface RoomUpdateListener {
    void onRoomCreated(int statusCode, Room room);

    void onJoinedRoom(int statusCode, Room room);

    void onLeftRoom(int statusCode, String roomId);

    void onRoomConnected(int statusCode, Room room);
}
