package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Stand-in for the settings of a Play Games room: its listeners, and either the players to invite,
 * the number of players to auto-match or the invitation to accept.
 */
public class RoomConfig {

    final RoomUpdateListener roomUpdateListener;
    final RoomStatusUpdateListener roomStatusUpdateListener;
    final RealTimeMessageReceivedListener messageReceivedListener;
    List<String> invitedPlayerIds;
    int autoMatchPlayers;
    String invitationId;

    public RoomConfig(RoomUpdateListener roomUpdateListener, RoomStatusUpdateListener roomStatusUpdateListener,
                      RealTimeMessageReceivedListener messageReceivedListener) {
        this.roomUpdateListener = roomUpdateListener;
        this.roomStatusUpdateListener = roomStatusUpdateListener;
        this.messageReceivedListener = messageReceivedListener;
    }

    public RoomConfig addPlayersToInvite(List<String> playerIds) {
        invitedPlayerIds = playerIds;
        return this;
    }

    public RoomConfig setAutoMatchPlayers(int numberOfPlayers) {
        autoMatchPlayers = numberOfPlayers;
        return this;
    }

    public RoomConfig setInvitationIdToAccept(String invitationId) {
        this.invitationId = invitationId;
        return this;
    }
}
