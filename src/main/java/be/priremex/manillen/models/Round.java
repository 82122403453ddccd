/*
 * Collects the plays of one round and derives from them who played what, whether both players have
 * played, the points at stake and how many tens were played.
 */
package be.priremex.manillen.models;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.utils.PointCounter;
import be.priremex.manillen.utils.ToContractMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a played round. Should contain two plays per completed round.
 */
public class Round {

    public List<Play> plays = new ArrayList<>();

    public Play getNorthernPlayerPlay() {
        return getPlay(true);
    }

    public Play getSouthernPlayerPlay() {
        return getPlay(false);
    }

    private Play getPlay(boolean northernPlayer) {
        for (Play play : plays) {
            // Returns the first matching play, or null if that side has not played yet.
            if (play.playedByNorthernPlayer == northernPlayer) return play;
        }
        return null;
    }

    public boolean isFinished() {
        return plays.size() == 2;
    }

    public int pointsInRound() {
        int score = 0;
        for (Play play : plays) {
            // Each card is converted to the contract type that PointCounter scores; a round with
            // no plays scores 0.
            Card card = ToContractMapper.mapCard(play.card);
            score += PointCounter.getNumberOfPointsFor(card);
        }
        return score;
    }

    public int numberOfManilleCardsPlayed() {
        int total = 0;

        for (Play play : plays) {
            // Counts tens of any suit.
            if (play.card.cardType.symbol.equals(Symbol.Ten)) {
                total++;
            }
        }

        return total;
    }
}
