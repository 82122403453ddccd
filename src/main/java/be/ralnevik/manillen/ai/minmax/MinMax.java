/*
 * Searches the rest of the game exhaustively for two players, with maximizing and minimizing
 * turns, cut-offs in the alpha-beta style and a wall-clock limit. getBestCard sets the shared
 * static trump and start time and then drives calculateCard, which recurses trick by trick. The
 * value is the maximizing side's points minus the minimizing side's points over all remaining
 * tricks. The trick winner leads next, so the same side may move twice in a row.
 */
package be.ralnevik.manillen.ai.minmax;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class MinMax {
	/**
	 * MAX_VALUE rather than MIN_VALUE, so -inf can be negated without overflow.
	 */
	private static final int inf = Integer.MAX_VALUE;
	/**
	 * In milliseconds; once it has passed, getBestCard returns null and calculateCard returns 0.
	 */
	private static final double timeLimit = 1000;
	public static int trump = 0;
	public static boolean printscore = false;
	private static double startTime = 0;
	
	
	public static void main(String[] args){
		// Shadows the static startTime, which getBestCard resets.
		long startTime = System.currentTimeMillis();
		EnumSet<EnumCard> tmp = EnumSet.allOf(EnumCard.class);
		List<EnumCard> tmplst = new ArrayList<EnumCard>();
		tmplst.addAll(tmp);
		EnumSet<EnumCard> firstHand = EnumSet.noneOf(EnumCard.class);
		EnumSet<EnumCard> secondHand = EnumSet.noneOf(EnumCard.class);
		int mod = 3;
		// Deals from index 3 on: i % 3 of 0 goes to the first hand, 1 to the second, and 2 is left
		// out, giving ten cards each.
		for(int i = 3; i < tmplst.size(); i++){
			if(i % mod == 0) firstHand.add(tmplst.get(i));
			else if(i % mod == 1) secondHand.add(tmplst.get(i));
		}
		System.out.println("First hand: " + firstHand);
		System.out.println("Second hand: " + secondHand);
		EnumCard best = getBestCard(firstHand, secondHand, null, 0);
		System.out.println("Best card: " + best);
		System.out.println("Runtime: " + (System.currentTimeMillis() - startTime));
	}
	
	public static EnumCard getBestCard(EnumSet<EnumCard> maxhand, EnumSet<EnumCard> minhand, EnumCard played, int trmp){	
		assert(maxhand.size() > 0);
		assert(minhand.size() > 0);
		startTime = System.currentTimeMillis();
		trump = trmp;
		EnumCard bestCard = null;
		int bestScore = -inf;
		
		EnumSet<EnumCard> possibleCards;
		if(played == null)
		{
			possibleCards = EnumSet.copyOf(maxhand);
		}else{
			possibleCards = played.getHigherCards(maxhand, trump);
		}
		
		for(EnumCard ec: possibleCards)
		{
			if(timeLimitHasPassed()) return null;
			maxhand.remove(ec);
			
			int newScore;
			if(played == null)
			{
				newScore = calculateCard(-1, minhand, maxhand, ec, bestScore);
			}else{
				// Here minhand led played; the trick's points go to its winner, and that side
				// leads the next trick.
				newScore = ec.getScore() + played.getScore();
				if(played.winsFrom(ec, trump))
				{
					// The child result is compared after newScore is subtracted, so the bound
					// passed down is shifted by newScore.
					newScore = calculateCard(-1, minhand, maxhand, null, bestScore + newScore) - newScore;
				}else{
					// Max keeps the lead, so no bound is passed on.
					newScore += calculateCard(1, maxhand, minhand, null, inf);
				}
			}
			if(newScore > bestScore){
				bestScore = newScore;
				bestCard = ec;
			}
			maxhand.add(ec);
		}
		if(printscore)System.out.println("Score: " + bestScore);
		return bestCard;
	}

	public static int calculateCard(int step, EnumSet<EnumCard> first, EnumSet<EnumCard> second, EnumCard played, int tmpScore){
		int pointsLeft = EnumCard.getTotalScore(first) + EnumCard.getTotalScore(second) + (played == null ? 0 : played.getScore());
		// Ends the search once no points remain, the led card counted; that includes empty hands.
		if(pointsLeft == 0) return 0;
		// step is +1 when first is the maximizing side and -1 otherwise; the start value is the
		// worst result for the side to move.
		int bestScore = -step * inf;
		
		EnumSet<EnumCard> possibleCards;
		if(played == null)
		{
			possibleCards = EnumSet.copyOf(first);
		}else{
			possibleCards = played.getHigherCards(first, trump);
		}
	
		for(EnumCard ec: possibleCards)
		{
			if(timeLimitHasPassed()) return 0;
			first.remove(ec);
			
			int newScore;
			if(played == null) {
				newScore = calculateCard(-step, second, first,  ec, bestScore);
			}else{
				// Signed from the maximizer's view, so the value is positive when max gains the
				// trick.
				newScore = step * (ec.getScore() + played.getScore());
				if(played.winsFrom(ec, trump))
				{
					// bestScore starts at -step * inf and newScore has the sign of step, so their
					// sum moves toward zero and stays within int range.
					newScore = calculateCard(-step, second, first,  null, bestScore + newScore) - newScore;
				}else{
					// The same side leads again, and a bound of step * inf never causes a cut.
					newScore += calculateCard(step, first, second,  null, step * inf);
				}				
			}
			first.add(ec);
			
			if(step * newScore > step * bestScore)
			{
				bestScore = newScore;
			}
			// Prune when the bound is reached or all remaining points are already won
			if(step * bestScore >= step * tmpScore || bestScore == step * pointsLeft)
			{
				break;
			}
		}
		return bestScore;
	}
	
	public static boolean timeLimitHasPassed(){
		return (System.currentTimeMillis() - startTime) > timeLimit;
	}
}
