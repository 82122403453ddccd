/*
 * Models the 32 cards as one enum whose ordinal encodes a suit block of eight and a rank within
 * it. From that ordinal it derives suit, rank, point value and trick comparisons for the search
 * code. A static block builds an ordinal lookup map and per-suit sets. The follow rules in
 * getHigherCards read those sets, and conversion from the Card contract type goes through the same
 * ordinal arithmetic.
 */
package be.ralnevik.manillen.ai.minmax;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.Suit;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum EnumCard {

	/**
	 * Declaration order carries meaning: each suit takes eight consecutive ordinals ranked low to
	 * high with T last, so getSymbol runs from 0 for 7 up to 7 for T.
	 */
	Clubs7, Clubs8, Clubs9, ClubsJ, ClubsQ, ClubsK, ClubsA, ClubsT, 
	Diamonds7, Diamonds8, Diamonds9, DiamondsJ, DiamondsQ, DiamondsK, DiamondsA, DiamondsT, 
	Spades7, Spades8, Spades9, SpadesJ, SpadesQ, SpadesK, SpadesA, SpadesT, 
	Hearts7, Hearts8, Hearts9, HeartsJ, HeartsQ, HeartsK, HeartsA, HeartsT;
	
	private static final Map<Integer, EnumCard> enumMap;
	/**
	 * Indexed by suit ordinal; the static block creates six slots and fills four, so an index
	 * whose slot is never filled gives an empty set.
	 */
	public static final List<EnumSet<EnumCard>> suits;
	   
	
	public int getSuit(){
		return (this.ordinal()) / 8;
	}
	public int getSymbol(){
		return this.ordinal() % 8;
	}
	public int getScore(){
		// Ranks 7, 8 and 9 score zero and J through T score 1 through 5, so one suit is worth 15
		// and the deck 60.
		int score = getSymbol() - 2;
		if(score < 0) score = 0;
		return score;
	}
	public int getEstimate(){
		// Same ladder shifted down one step: J scores 0 and T scores 4.
		int score = getSymbol() - 3;
		if(score < 0) score = 0;
		return score;
	}
	
	public static EnumCard getEnum(Card c){
		// Keys the map by eight per suit plus rank, e.g. suit ordinal 2 and symbol ordinal 7 give
		// 23; a key outside 0..31 yields null.
		return enumMap.get(c.suit.ordinal() * 8 + c.symbol.ordinal());
	}
	public EnumCard getNext(){
		// Wraps at the end of the deck: HeartsT, ordinal 31, gives (31 + 1) % 32 = 0, which is
		// Clubs7.
		return enumMap.get((ordinal() + 1) % enumMap.size());
	}
	
	/**
	 * Returns the cards of hand that may answer this led card, in this order of preference: higher
	 * cards of the led suit, then any card of that suit, then trump cards, then the whole hand.
	 * The result is a new set, so callers may change hand while iterating over it.
	 */
	public EnumSet<EnumCard> getHigherCards(EnumSet<EnumCard> hand, int trump){
		EnumSet<EnumCard> result = EnumSet.copyOf(hand);
		result.retainAll(suits.get(getSuit()));
		if(result.size() == 0)
		{
			result.clear();
			result.addAll(hand);
			result.retainAll(suits.get(trump));
			if(result.size() == 0)
			{
				result.clear();
				result.addAll(hand);
			}
		}else{
			// Removing inside the loop works because EnumSet iterators are weakly consistent and
			// never throw ConcurrentModificationException; the loop drops every card the led card
			// outranks.
			for(EnumCard ec : result)
			{
				if(hasHigherValueThan(ec)){
					result.remove(ec);
				}
			}
			if(result.size() == 0)
			{
				result.clear();
				result.addAll(hand);
				result.retainAll(suits.get(getSuit()));
			}
		}
		return result;
	}

	public boolean isWinningCard(EnumCard secondPlayed, Suit trump) {
		// This card is the led one: a card of the same suit wins only with a higher rank, and a
		// card of another suit wins only when it is trump.
		return getSuit() == secondPlayed.getSuit() ? (hasHigherValueThan(secondPlayed)) : secondPlayed.getSuit() != trump.ordinal();
	}
	public boolean hasHigherValueThan(EnumCard other) {
		return getSymbol() > other.getSymbol();
	}
	public boolean winsFrom(EnumCard other, int trump){
		// Same rule as isWinningCard, with trump given as an index.
		return getSuit() == other.getSuit() ? (hasHigherValueThan(other)) : other.getSuit() != trump;
	}
	public static EnumSet<EnumCard> convert(List<Card> lst){
		EnumSet<EnumCard> result = EnumSet.noneOf(EnumCard.class);
		for(Card c : lst){
			result.add(getEnum(c));
		}
		return result;
	}
	public static EnumSet<EnumCard> getCardsOfSuit(EnumSet<EnumCard> cards, Suit s){
		EnumSet<EnumCard> result = cards.clone();
		result.retainAll(suits.get(s.ordinal()));
		return result;
	}
	public static EnumCard getHighestCardOfSuit(EnumSet<EnumCard> cards, Suit s){
		// Stays null when no card of the suit is held; getLowestCardOfSuit behaves the same way.
		EnumCard result = null;
		for(EnumCard c : getCardsOfSuit(cards, s)){
			if(result == null || c.hasHigherValueThan(result)) result = c;
		}
		return result;
	}
	public static EnumCard getLowestCardOfSuit(EnumSet<EnumCard> cards, Suit s){
		EnumCard result = null;
		for(EnumCard c : getCardsOfSuit(cards, s)){
			if(result == null || result.hasHigherValueThan(c)) result = c;
		}
		return result;
	}
	public static int getTotalScore(EnumSet<EnumCard> cards){
		int result = 0;
		for(EnumCard c : cards)
		{
			result += c.getScore();
		}
		return result;
	}
	
	static{
		// Maps each ordinal to its constant, so getEnum and getNext can look cards up by a
		// computed number.
		enumMap = new HashMap<Integer, EnumCard>();
		for (EnumCard type : EnumCard.values()) {
			enumMap.put(type.ordinal(), type);
		}
		
		suits = new ArrayList<EnumSet<EnumCard>>();
		// Six empty slots, filled below by Suit ordinal.
		suits.add(EnumSet.noneOf(EnumCard.class));
		suits.add(EnumSet.noneOf(EnumCard.class));
		suits.add(EnumSet.noneOf(EnumCard.class));
		suits.add(EnumSet.noneOf(EnumCard.class));
		suits.add(EnumSet.noneOf(EnumCard.class));
		suits.add(EnumSet.noneOf(EnumCard.class));
		suits.get(Suit.Hearts.ordinal()).add(Hearts7);
		suits.get(Suit.Hearts.ordinal()).add(Hearts8);
		suits.get(Suit.Hearts.ordinal()).add(Hearts9);
		suits.get(Suit.Hearts.ordinal()).add(HeartsJ);
		suits.get(Suit.Hearts.ordinal()).add(HeartsQ);
		suits.get(Suit.Hearts.ordinal()).add(HeartsK);
		suits.get(Suit.Hearts.ordinal()).add(HeartsA);
		suits.get(Suit.Hearts.ordinal()).add(HeartsT);
		
		suits.get(Suit.Spades.ordinal()).add(Spades7);
		suits.get(Suit.Spades.ordinal()).add(Spades8);
		suits.get(Suit.Spades.ordinal()).add(Spades9);
		suits.get(Suit.Spades.ordinal()).add(SpadesJ);
		suits.get(Suit.Spades.ordinal()).add(SpadesQ);
		suits.get(Suit.Spades.ordinal()).add(SpadesK);
		suits.get(Suit.Spades.ordinal()).add(SpadesA);
		suits.get(Suit.Spades.ordinal()).add(SpadesT);
		
		suits.get(Suit.Clubs.ordinal()).add(Clubs7);
		suits.get(Suit.Clubs.ordinal()).add(Clubs8);
		suits.get(Suit.Clubs.ordinal()).add(Clubs9);
		suits.get(Suit.Clubs.ordinal()).add(ClubsJ);
		suits.get(Suit.Clubs.ordinal()).add(ClubsQ);
		suits.get(Suit.Clubs.ordinal()).add(ClubsK);
		suits.get(Suit.Clubs.ordinal()).add(ClubsA);
		suits.get(Suit.Clubs.ordinal()).add(ClubsT);
		
		suits.get(Suit.Diamonds.ordinal()).add(Diamonds7);
		suits.get(Suit.Diamonds.ordinal()).add(Diamonds8);
		suits.get(Suit.Diamonds.ordinal()).add(Diamonds9);
		suits.get(Suit.Diamonds.ordinal()).add(DiamondsJ);
		suits.get(Suit.Diamonds.ordinal()).add(DiamondsQ);
		suits.get(Suit.Diamonds.ordinal()).add(DiamondsK);
		suits.get(Suit.Diamonds.ordinal()).add(DiamondsA);
		suits.get(Suit.Diamonds.ordinal()).add(DiamondsT);
	}
	   
	    
}
