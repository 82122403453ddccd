/*
 * Scores two-player positions with weighted hand estimates and picks a single card from a
 * lookahead of one trick. getHandsEvaluation rates one hand against the other, getPlayEvaluation
 * values the trick itself, and getCoveredCardsEvaluation counts against covering cards still out;
 * both card pickers add the three together. Each picker takes candidate cards out of the caller's
 * hand sets while trying them and puts them back before the next try.
 */
package be.ralnevik.manillen.ai.minmax;

import be.priremex.manillen.common.player.contract.Suit;

import java.util.EnumSet;

public class Heuristic {
	private static final boolean writeOutput = false;
	
	/**
	 * Public mutable weights shared by every caller; changing one affects all later evaluations.
	 */
	public static double scoreWeight = 0.9;
	public static double ordinalWeight = 0.0001;
	public static double coveredWeight = 0.8;
	public static double highestCardWeight = 0.5;
	public static double emptySuitWeight = 0.1;
	public static double trumpWeight = 1.7;
	public static double TrumplessPointsNeeded = 46;
		
	public static double getHandsEvaluation(EnumSet<EnumCard> first, EnumSet<EnumCard> second, Suit trump){
		double result = 0;
		
		for(EnumCard c : first)
		{
			// Points count 0.9 each, and the tiny rank term breaks ties between cards with no
			// points, e.g. a 9 adds 0.0002 more than a 7.
			result += scoreWeight * c.getScore();
			result += ordinalWeight * c.getSymbol();
		}
		int trumpAmnt = 0;
		if(!trump.equals(Suit.None))
			trumpAmnt = EnumCard.getCardsOfSuit(first, trump).size();
		// Trumps in first count 1.7 each, but only while the opponent still holds cards.
		if(second.size() > 0)
			result += trumpWeight * trumpAmnt;
		for(Suit s : Suit.getAllSuits()){
			EnumCard firstHighest = EnumCard.getHighestCardOfSuit(first, s);
			EnumCard secondHighest = EnumCard.getHighestCardOfSuit(second, s);
			if(firstHighest != null && secondHighest != null){				
				// Holding the top card of a suit earns half of the opponent's top card points,
				// e.g. T over A adds 0.5 × 4 = 2.
				if(firstHighest.hasHigherValueThan(secondHighest))							
				{
					result += highestCardWeight  * secondHighest.getScore();
				} 
			}else if (secondHighest != null){
				// Only the opponent holds this suit, so trumps can take it: each trump adds 0.1,
				// and with at least one trump the opponent's top card counts as won.
				result += emptySuitWeight  * trumpAmnt;
			
				if(trumpAmnt > 0){
					result += highestCardWeight  * secondHighest.getScore();
				}
			}
		}
		return result;
	}	
	
	public static double getPlayEvaluation(EnumCard first, EnumCard second, Suit trump){
		int totalScore = first.getScore() + second.getScore();
		// Scored from the leader's view: ClubsT led and ClubsA answered gives +9, and it would
		// give -9 if the answer had won.
		return first.isWinningCard(second, trump) ? totalScore : -totalScore;
	}
	public static double getCoveredCardsEvaluation(int nrCoveringCards, int nrCardsLeft){
		double result = - coveredWeight * nrCoveringCards;
		// Small bonus once twelve or fewer cards remain and no covering cards are left.
		if(nrCardsLeft <= 12 && nrCoveringCards == 0) {
			result += 0.5;
		}
		return result;
	}
	public static EnumCard getCardToPlaySecond(EnumSet<EnumCard> aiHand, EnumSet<EnumCard> humanHand, Suit trump, EnumSet<EnumCard> coveringCards, EnumCard playedByHuman){
		EnumCard result = null;
		double maxScore = Double.NEGATIVE_INFINITY;
		EnumSet<EnumCard> humanHandClone = humanHand.clone();
		humanHandClone.remove(playedByHuman);
		
		EnumSet<EnumCard> allowedToPlay = playedByHuman.getHigherCards(aiHand, trump.ordinal());
		for(EnumCard c : allowedToPlay){
			aiHand.remove(c);
			double tmpScore = getHandsEvaluation(aiHand, humanHandClone, trump) - getHandsEvaluation(humanHandClone, aiHand, trump);
			// Negated because getPlayEvaluation scores for the leader, who is the human here.
			tmpScore += -getPlayEvaluation(playedByHuman, c, trump);
			int nrCoveringCards = coveringCards.size();
			nrCoveringCards -= coveringCards.contains(c) ? 1 : 0;			
			// humanHand still holds the led card, so this count is one higher than it would be
			// with the clone.
			tmpScore += getCoveredCardsEvaluation(nrCoveringCards, aiHand.size() + humanHand.size());
			// The strict comparison keeps the first of equally scored cards; null is returned only
			// when no card is allowed.
			if(maxScore < tmpScore){
				maxScore = tmpScore;
				result = c;
			}
			aiHand.add(c);
		}
		return result;
	}
	public static EnumCard getCardToPlayFirst(EnumSet<EnumCard> aiHand, EnumSet<EnumCard> humanHand, Suit trump, EnumSet<EnumCard> coveringCards){
		EnumCard result = null;
		double maxScore = Double.NEGATIVE_INFINITY;
		// Iterates over a copy because aiHand changes inside the loop.
		EnumSet<EnumCard> cardsToPlay = aiHand.clone();
		for(EnumCard c : cardsToPlay){
			aiHand.remove(c);
			
			// Each AI lead is valued by the human answer that is worst for the AI, and the lead
			// with the best such minimum is chosen. If the human has no answer, the minimum stays
			// at positive infinity and that lead wins.
			double minScore = Double.POSITIVE_INFINITY;
			EnumSet<EnumCard> humanCardsToPlay = c.getHigherCards(humanHand, trump.ordinal());
			for(EnumCard hc : humanCardsToPlay) {
				humanHand.remove(hc);
				double tmpScore = getHandsEvaluation(aiHand, humanHand, trump) - getHandsEvaluation(humanHand, aiHand, trump);
				tmpScore += getPlayEvaluation(c, hc, trump);				
				int nrCoveringCards = coveringCards.size();
				nrCoveringCards -= coveringCards.contains(c) ? 1 : 0;
				nrCoveringCards -= coveringCards.contains(hc) ? 1 : 0;
				
				tmpScore += getCoveredCardsEvaluation(nrCoveringCards, aiHand.size() + humanHand.size());
				
				if(minScore > tmpScore){
					minScore = tmpScore;
				}
				humanHand.add(hc);
			}
			if(maxScore < minScore){
				maxScore = minScore;
				result = c;				
			}
			aiHand.add(c);
		}
		
		return result;
	}

}
