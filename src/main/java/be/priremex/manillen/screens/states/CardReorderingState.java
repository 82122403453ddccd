/*
 * Sorts the human south player's hand and makes both the actor draw order and the hand list follow
 * that order. It then animates each card to its newly calculated spot. The state is done once no
 * card has actions left, and it then moves on to notifying the opponent that the game is starting.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.models.cards.Card;
import be.priremex.manillen.models.cards.HandCard;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.utils.CardComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardReorderingState extends PlayState {

    private List<HandCard> movingCards;

    protected CardReorderingState(PlayScreen playScreen) {
        super(playScreen);
    }

    @Override
    protected void init() {
        List<HandCard> originalHandcardsList = playScreen.currentGameState.southPlayer.hand.cards; // use this because the list will be altered, and then we can reorder our hand accordingly

        // A sorted copy is used because the loop below changes the hand list itself.
        movingCards = new ArrayList<>(originalHandcardsList);
        Collections.sort(movingCards, new CardComparator());

        // Adding an actor again moves it to the end of the group, and removing then re-adding the
        // card moves it to the end of the list, so both end up in sorted order.
        for (HandCard card : movingCards) {
            playScreen.unplayedCardsGroup.addActor(card.cardImageActor);

            // makes sure the hand is reordered accordingly
            playScreen.currentGameState.southPlayer.hand.cards.remove(card);
            playScreen.currentGameState.southPlayer.hand.cards.add(card);
        }

        // Done in a second pass, after the hand list has its final order.
        for (HandCard card : movingCards) {
            card.cardImageActor.calculateInitialCardLocation();
            card.cardImageActor.animateMoveToOriginalLocation();
        }
    }

    @Override
    protected boolean done() {
        return cardsHaveFinishedMoving();
    }

    private boolean cardsHaveFinishedMoving() {
        for (Card card : movingCards) {
            // Any pending action, including the move animation, means the cards are still moving.
            if (card.cardImageActor.getActions().size > 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    public PlayState nextState() {
        return new NotifyOpponentOfStartGameState(playScreen);
    }
}
