/*
 * Runs after both players have played in a round. For each of the two played cards that is a
 * DeckCard and the upper card of its deck, it refreshes the image of that deck's lower card. init
 * does all the work, done returns true at once, and nextState moves to EndRoundState.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.models.cards.Card;
import be.priremex.manillen.models.cards.DeckCard;
import be.priremex.manillen.screens.PlayScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * After the round is finished, update the image of the lower deck card of every deck whose upper deck card was played.
 */
public class TurnDeckCardsState extends PlayState {

    protected TurnDeckCardsState(PlayScreen playScreen) {
        super(playScreen);
    }

    @Override
    protected void init() {
        List<DeckCard> deckCardsThatNeedToBeTurned = getDeckCardsThatNeedToBeTurned();
        updateCardImages(deckCardsThatNeedToBeTurned);
    }

    /**
     * For each collected card, the image of its deck's lowerDeckCard is refreshed.
     */
    private void updateCardImages(List<DeckCard> deckCardsThatNeedToBeTurned) {
        for (DeckCard card : deckCardsThatNeedToBeTurned)
            card.deck.lowerDeckCard.cardImageActor.updateCardImage();
    }

    private List<DeckCard> getDeckCardsThatNeedToBeTurned() {
        List<DeckCard> deckCardsThatNeedToBeTurned = new ArrayList<DeckCard>();
        // Only the northern and southern plays of the current round are checked, and played cards
        // that are not DeckCards are skipped.
        for (Card playedCard : new Card[]{playScreen.currentGameState.currentRound.getNorthernPlayerPlay().card, playScreen
                .currentGameState.currentRound.getSouthernPlayerPlay().card})
            if (playedCard instanceof DeckCard) {
                DeckCard playedDeckCard = (DeckCard) playedCard;
                // A played card counts only if it is its deck's upper card, and the deck's lower
                // card is the one collected.
                if (playedDeckCard.deck.upperDeckCard.equals(playedDeckCard))
                    deckCardsThatNeedToBeTurned.add(playedDeckCard.deck.lowerDeckCard);
            }

        return deckCardsThatNeedToBeTurned;
    }

    @Override
    protected boolean done() {
        return true;
    }

    @Override
    public PlayState nextState() {
        return new EndRoundState(playScreen);
    }

}
