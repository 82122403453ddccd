/*
 * Splits a participant list into the local player and the other participant.
 */
package be.priremex.manillen.utils.multiplayer;

import be.priremex.manillen.gpgs.Participant;

import java.util.ArrayList;

public class MultiplayerInfo {
	public Participant myself;
	public Participant opponent;
	
	public MultiplayerInfo(ArrayList<Participant> participants) {
		// With several non-local participants the last wins; a role with no match stays null.
		for (Participant participant : participants) {
			if (participant.isMyself) {
				this.myself = participant;
			} else {
				this.opponent = participant;
			}
		}
	}
	
	@Override
	public String toString() {
		return "Myself: " + myself + ". Opponent: " + opponent;
	}
}
