/*
 * A finished round with its winner and points; its plays list is shared with the round it was
 * built from.
 */
package be.priremex.manillen.models;

/**
 * Keeps track of a played round.
 */
public class EndRound extends Round {

    public boolean southWon;
    public int points;

    public EndRound(){

    }

    public EndRound(Round round) {
        this.plays = round.plays;
    }

    public boolean northWon() {
        return !this.southWon;
    }
}
