/*
 * Unlike the Play Games Room, which is an interface, this class holds only an id, participants and
 * a capacity, with no status or creator.
 */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Play Games room: its id and the participants who joined it.
 */
public class Room {

    private final String roomId;
    final List<Participant> participants = new ArrayList<>();
    final List<RoomConfig> configs = new ArrayList<>();
    final int capacity;

    Room(String roomId, int capacity) {
        this.roomId = roomId;
        this.capacity = capacity;
    }

    public String getRoomId() {
        return roomId;
    }

    public synchronized ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant participant : participants) {
            ids.add(participant.getParticipantId());
        }
        return ids;
    }

    public synchronized Participant getParticipant(String participantId) {
        for (Participant participant : participants) {
            if (participant.getParticipantId().equals(participantId)) {
                return participant;
            }
        }
        return null;
    }

    /**
     * The id under which the given player takes part in this room, or null.
     */
    public synchronized String getParticipantId(String playerId) {
        for (Participant participant : participants) {
            if (participant.getPlayerId().equals(playerId)) {
                return participant.getParticipantId();
            }
        }
        return null;
    }
}
