/*
 * Resets the table for a new trick and picks who leads it. init clears playedCardsGroup and
 * installs a fresh Round, done returns true at once, and nextState chooses between PlayCardState
 * and RequestOpponentToPlayCardState.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.models.EndRound;
import be.priremex.manillen.models.Round;
import be.priremex.manillen.screens.PlayScreen;

/**
 * Clears the played cards, starts a new round and decides which player plays the first card.
 */
public class StartNewRoundState extends PlayState {

    protected StartNewRoundState(PlayScreen playScreen) {
        super(playScreen);
    }

    @Override
    protected void init() {
        playScreen.playedCardsGroup.clear();

        playScreen.currentGameState.currentRound = new Round();
    }

    @Override
    protected boolean done() {
        return true;
    }

    @Override
    public PlayState nextState() {
        PlayState state;
        // With no earlier round, the lead goes by trumpPickedByNorthernPlayer, where true gives
        // PlayCardState. Otherwise the previous round decides, and southWon gives PlayCardState.
        if (playScreen.currentGameState.previousRounds.isEmpty()) {
            state = playScreen.currentGameState.trumpPickedByNorthernPlayer ?
                    new PlayCardState(playScreen):
                    new RequestOpponentToPlayCardState(playScreen);

        } else {
            EndRound previousRound = playScreen.currentGameState.getPreviousRound();
            state = previousRound.southWon ?
                    new PlayCardState(playScreen) :
                    new RequestOpponentToPlayCardState(playScreen);
        }
        return state;
    }
}
