/*
 * Simulates Play Games real-time rooms inside one process. create either fills the single waiting
 * auto-match room or opens a new room and puts invitations into the invited players' inboxes, and
 * join accepts one of those invitations. Every listener call is posted to the main looper. Unlike
 * the library, where RealTimeMultiplayer is an interface backed by Google's servers, nothing here
 * leaves this process.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Play Games real-time multiplayer service, for the players of this process: an
 * auto-match room pairs the players who ask for one, an invitation reaches the invited player's
 * inbox, and messages go to the one participant they are sent to. Every listener is called on
 * Android's main thread, in the order the events happened.
 */
public class RealTimeMultiplayer {

    public static final int STATUS_OK = 0;
    public static final int STATUS_INVITATION_GONE = 6002;

    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS";
    public static final String ACTION_SHOW_INVITATIONS = "com.google.android.gms.games.SHOW_INVITATIONS";
    /** Result of the select-opponents screen: the chosen players' ids. */
    public static final String EXTRA_PLAYER_IDS = "players";
    /** Put on the inbox screen's intent: the ids of the invitations it shows. */
    public static final String EXTRA_INVITATION_IDS = "invitations";
    /** Result of the inbox screen: the id of the chosen invitation. */
    public static final String EXTRA_INVITATION = "invitation";

    private Handler mainThread;
    private int rooms;
    private Room waitingRoom;
    private final Map<String, Room> roomsById = new HashMap<>();
    private final Map<String, Room> invitations = new HashMap<>();
    private final Map<String, List<String>> inboxes = new HashMap<>();

    public synchronized void create(GoogleApiClient apiClient, final RoomConfig config) {
        String playerId = apiClient.getCurrentPlayerId();
        final Room room;
        boolean autoMatching = false;
        if (config.autoMatchPlayers > 0 && waitingRoom != null && waitingRoom.getParticipantId(playerId) == null) {
            room = waitingRoom;
            waitingRoom = null;
        } else {
            int others = config.autoMatchPlayers > 0 ? config.autoMatchPlayers : config.invitedPlayerIds.size();
            room = new Room("room" + ++rooms, 1 + others);
            roomsById.put(room.getRoomId(), room);
            if (config.autoMatchPlayers > 0) {
                waitingRoom = room;
                autoMatching = true;
            } else {
                for (String invitedPlayerId : config.invitedPlayerIds) {
                    String invitationId = "invitation" + rooms + "_" + invitedPlayerId;
                    invitations.put(invitationId, room);
                    inbox(invitedPlayerId).add(invitationId);
                }
            }
        }
        addParticipant(room, apiClient, config);
        post(new Runnable() {
            @Override
            public void run() {
                config.roomUpdateListener.onRoomCreated(STATUS_OK, room);
            }
        });
        if (autoMatching) {
            post(new Runnable() {
                @Override
                public void run() {
                    config.roomStatusUpdateListener.onRoomAutoMatching(room);
                }
            });
        }
        connectWhenFull(room);
    }

    public synchronized void join(GoogleApiClient apiClient, final RoomConfig config) {
        inbox(apiClient.getCurrentPlayerId()).remove(config.invitationId);
        final Room room = invitations.remove(config.invitationId);
        if (room == null || !roomsById.containsKey(room.getRoomId())) {
            post(new Runnable() {
                @Override
                public void run() {
                    config.roomUpdateListener.onJoinedRoom(STATUS_INVITATION_GONE, null);
                }
            });
            return;
        }
        addParticipant(room, apiClient, config);
        post(new Runnable() {
            @Override
            public void run() {
                config.roomUpdateListener.onJoinedRoom(STATUS_OK, room);
            }
        });
        connectWhenFull(room);
    }

    /**
     * Takes the player out of the room; the participants who stay are told that the peer left.
     */
    public synchronized void leave(GoogleApiClient apiClient, final RoomUpdateListener listener, final String roomId) {
        final Room room = roomsById.get(roomId);
        if (room != null) {
            final String participantId;
            synchronized (room) {
                participantId = room.getParticipantId(apiClient.getCurrentPlayerId());
                int index = room.getParticipantIds().indexOf(participantId);
                if (index >= 0) {
                    room.participants.remove(index);
                    room.configs.remove(index);
                }
            }
            if (waitingRoom == room) {
                waitingRoom = null;
            }
            if (room.participants.isEmpty()) {
                roomsById.remove(roomId);
            }
            for (Iterator<Room> it = invitations.values().iterator(); it.hasNext(); ) {
                if (it.next() == room) {
                    it.remove();
                }
            }
            for (final RoomConfig other : new ArrayList<>(room.configs)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        other.roomStatusUpdateListener.onPeerLeft(room, Collections.singletonList(participantId));
                    }
                });
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLeftRoom(STATUS_OK, roomId);
            }
        });
    }

    /**
     * Unlike Play Games, this takes no sent callback and returns no token, and a message to an
     * unknown room or participant is simply dropped.
     */
    public synchronized void sendReliableMessage(GoogleApiClient apiClient, byte[] messageData, String roomId, String recipientParticipantId) {
        Room room = roomsById.get(roomId);
        if (room == null) {
            return;
        }
        final String senderId = room.getParticipantId(apiClient.getCurrentPlayerId());
        int index = room.getParticipantIds().indexOf(recipientParticipantId);
        if (senderId == null || index < 0) {
            return;
        }
        final RoomConfig recipient = room.configs.get(index);
        final byte[] data = messageData.clone();
        post(new Runnable() {
            @Override
            public void run() {
                recipient.messageReceivedListener.onRealTimeMessageReceived(new RealTimeMessage(senderId, data));
            }
        });
    }

    /**
     * minPlayers and maxPlayers are ignored, and the intent carries only the action, unlike Play
     * Games, whose intent opens its own opponent picker limited to that range.
     */
    public Intent getSelectOpponentsIntent(GoogleApiClient apiClient, int minPlayers, int maxPlayers) {
        apiClient.checkConnected();
        return new Intent(ACTION_SELECT_OPPONENTS);
    }

    public synchronized Intent getInvitationInboxIntent(GoogleApiClient apiClient) {
        List<String> inbox = inbox(apiClient.getCurrentPlayerId());
        return new Intent(ACTION_SHOW_INVITATIONS).putExtra(EXTRA_INVITATION_IDS, inbox.toArray(new String[0]));
    }

    private List<String> inbox(String playerId) {
        List<String> inbox = inboxes.get(playerId);
        if (inbox == null) {
            inbox = new ArrayList<>();
            inboxes.put(playerId, inbox);
        }
        return inbox;
    }

    private void addParticipant(Room room, GoogleApiClient apiClient, RoomConfig config) {
        String playerId = apiClient.getCurrentPlayerId();
        synchronized (room) {
            room.participants.add(new Participant(room.getRoomId() + "_" + playerId, playerId, apiClient.getCurrentPlayerDisplayName()));
            room.configs.add(config);
        }
    }

    private void connectWhenFull(final Room room) {
        if (room.participants.size() < room.capacity) {
            return;
        }
        for (final RoomConfig config : new ArrayList<>(room.configs)) {
            post(new Runnable() {
                @Override
                public void run() {
                    config.roomStatusUpdateListener.onConnectedToRoom(room);
                    config.roomUpdateListener.onRoomConnected(STATUS_OK, room);
                }
            });
        }
    }

    private void post(Runnable runnable) {
        if (mainThread == null) {
            mainThread = new Handler(Looper.getMainLooper());
        }
        mainThread.post(runnable);
    }
}
