/*
 * Extends Round with the winner flag and with helpers for the round's point value and for who
 * played which card.
 */
package be.priremex.manillen.common.player.contract;

import be.priremex.manillen.common.utils.PointCounter;

public class EndRound extends Round {

    public boolean opponentWon;
    
    public int points() {
    	int points = 0;
    	if (this.plays != null) {
        	for (Play p : this.plays) {
        		points += PointCounter.getNumberOfPointsFor(p.card);
        	}			
		}
    	return points;
    }

    public boolean selfWon() {
        return !opponentWon;
    }

    /**
     * Returns the first play whose opponent flag matches and throws a RuntimeException if none
     * does.
     */
    public Play getPlay(boolean opponentsPlay) {
        for (Play p : plays) {
            if (p.playedByOpponent == opponentsPlay) {
                return p;
            }
        }
        throw new RuntimeException("This should never occur!");
    }

    /**
     * Needs at least two plays: if the second play was the opponent's, self must have led.
     */
    public boolean startedBySelf() {
        return this.plays.get(1).playedByOpponent;
    }

    @Override
    public String toString() {
        return super.toString() + (this.opponentWon ? " ended (LOSE) " : " ended (WIN) ") + points() + " points";
    }

}
