/*
 * Tells the AI player which suit is trump, whether the opponent picked it and which score
 * multiplier applies; the AI thread passes all three to the player's trumpPicked.
 */
package be.priremex.manillen.opponent.request;

import be.priremex.manillen.common.player.contract.ScoreMultiplier;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.opponent.RequestResponseType;

public class TrumpPickedRequest extends Request {
    public Suit trump;
    public boolean trumpPickedByOpponent;
    public ScoreMultiplier scoreMultiplier;

    public TrumpPickedRequest(Suit trump, boolean trumpPickedByOpponent, ScoreMultiplier scoreMultiplier){
        super(RequestResponseType.TRUMP_PICKED);
        this.trump = trump;
        this.trumpPickedByOpponent = trumpPickedByOpponent;
        this.scoreMultiplier = scoreMultiplier;
    }
}
