package be.priremex.manillen.common.player;

import be.priremex.manillen.common.exceptions.InvalidPlayCardException;
import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.EndRound;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Round;
import be.priremex.manillen.common.player.contract.ScoreMultiplier;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.common.utils.PlayEvaluator;

public abstract class Player {

    /**
     * Metode die bij de start van een nieuw spel de begintoestand doorgeeft.
     *
     * @param initialGameState
     */
    public void startNewGame(GameState initialGameState) {

    }

	/**
	 * Metode die wanneer de meegegeven boolean true is aangeeft dat je tegenstander de trump getapt heeft.
	 * 
	 * @param trumpWasTappedByOpponent
	 */
	public void trumpWasTappedByOpponent(boolean trumpWasTappedByOpponent) {
		
	}
	
	/**
	 * Metode die aanvangt wanneer er een trump gekozen is door jezelf of je tegenstander.
	 * 
	 * @param suit
	 * @param pickedByOpponent (true betekent de trump is gekozen door uw tegenstander
	 * false betekent jezelf).
	 * 
	 * @param scoreMultiplier
	 */
	public void trumpPicked(Suit suit, boolean pickedByOpponent, ScoreMultiplier scoreMultiplier) {
		
	}

    /**
     * Metode om een kleur te kiezen als trump
     *
     * @param gameState
     * @return de gekozen kleur
     */
    public abstract Suit pickTrump(GameState gameState);

	/**
	 * Methode om mee te delen of je je bod aanzet.
	 * 
	 * @return true is bieden, false bied je niet.
	 */
	public boolean tapTrump() {
		// By default a player never bids.
		return false;
	}
	

    /**
     * Metode om een kaart te spelen
     *
     * @param gameState
     * @param currentRound
     * @return de gekozen kaart
     */
    protected abstract Card playCard(GameState gameState, Round currentRound);

    /**
     * Kaart uitspelen; een ongeldige kaart geeft een InvalidPlayCardException.
     *
     * @param gameState
     * @param currentRound
     * @return de gespeelde kaart
     */
    public final Card play(GameState gameState, Round currentRound) {
        // play is final, so every card a subclass picks goes through PlayEvaluator before it
        // leaves the player. Subclasses override playCard, never play.
        Card cardToPlay = playCard(gameState, currentRound);
        // An invalid card is thrown rather than returned, so callers never receive a card that
        // failed isValidPlay.
        if (!PlayEvaluator.isValidPlay(gameState, currentRound, cardToPlay)) {
            throw new InvalidPlayCardException(gameState, currentRound, cardToPlay);
        }
        return cardToPlay;
    }

    /**
     * Haalt informatie op over de voorbije ronde.
     *
     * @param gameState
     * @param roundThatHasEnded
     */
    public void endRound(GameState gameState, EndRound roundThatHasEnded) {

    }

    /**
     * Metode om de unieke identifier te bekomen
     *
     * @return de unieke identifier
     */
    public abstract String getUniqueIdentifier();

}
