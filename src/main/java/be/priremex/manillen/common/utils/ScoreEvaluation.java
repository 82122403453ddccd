/*
 * Holds the outcome of one round: the points it is worth and whether the opponent takes them.
 * Equality compares both fields.
 */
package be.priremex.manillen.common.utils;

public class ScoreEvaluation {
	public int points;
	public boolean opponentWins;
	
	public ScoreEvaluation() { }
	
	public ScoreEvaluation(int points, boolean opponentWins) {
		this.points = points;
		this.opponentWins = opponentWins;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof ScoreEvaluation) {
			ScoreEvaluation other = (ScoreEvaluation)obj;
			// Two evaluations are equal only when points and winner flag both match.
			if (this.points == other.points && this.opponentWins == other.opponentWins) {
				result = true;
			}
		}
		return result;
	}
}
