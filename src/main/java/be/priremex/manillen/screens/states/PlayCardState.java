/*
 * Lets the local south player drag one card into play, then waits for every card animation to end.
 * init() puts a CardImageDragListener on each hand card and on each card from getDeckCards(true).
 * That listener calls handlePlayedCard, which checks the move with PlayEvaluator on
 * contract-mapped copies of the round and game state. A valid card is played as the southern
 * player's, listeners are cleared, and in multiplayer a message is sent. nextState() then turns
 * the deck cards if the round is finished, or asks the opponent to play.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Round;
import be.priremex.manillen.common.utils.PlayEvaluator;
import be.priremex.manillen.models.cards.Card;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.screens.actors.CardImage;
import be.priremex.manillen.screens.listeners.CardImageDragListener;
import be.priremex.manillen.utils.CardLocationHelper;
import be.priremex.manillen.utils.CardPlayedHandler;
import be.priremex.manillen.utils.ToContractMapper;

import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import java.util.ArrayList;
import java.util.List;

public class PlayCardState extends PlayState
{
    private boolean validCardPlayed;

    protected PlayCardState(PlayScreen playScreen)
    {
        super(playScreen);
    }

    @Override
    protected void init()
    {
        playScreen.indicatePlayerThatPlaysNext(false);
        List<Card> movableCards = getAllMovableCards();
        addDragListenersToCards(movableCards);
    }

    private void addDragListenersToCards(List<Card> movableCards)
    {
        CardPlayedHandler handler = new CardPlayedHandler()
        {
            @Override
            public boolean handlePlayedCard(Card cardThatWasPlayed)
            {
                return PlayCardState.this.handlePlayedCard(cardThatWasPlayed);
            }
        };

        for (Card card : movableCards)
        {
            CardImage cardImage = card.cardImageActor;
            DragListener dragListener = new CardImageDragListener(cardImage, playScreen, handler);
            cardImage.addListener(dragListener);
        }
    }

    /**
     * Returns whether the drop was accepted so the drag listener can act on it. An invalid card
     * changes no game state, and this state keeps waiting for another drag.
     */
    protected boolean handlePlayedCard(Card cardThatWasPlayed)
    {
        boolean validMove = false;

        if (isValidMove(cardThatWasPlayed))
        {
            playCard(cardThatWasPlayed, false);
            // Removes every listener, not only drag listeners, from the south player's cards so no
            // second card can be dragged in this state.
            clearAllListenersFromCards();
            if (playScreen.isMultiplayer)
            {
                playScreen.sendCardPlayedMessage(cardThatWasPlayed);
            }
            this.validCardPlayed = true;
            validMove = true;
        }

        // Runs for both outcomes, after the hand may have changed.
        CardLocationHelper.moveUnplayedCardsToCorrectPosition(playScreen.currentGameState);

        return validMove;
    }

    private void clearAllListenersFromCards()
    {
        List<Card> movableCards = getAllMovableCards();

        for (Card card : movableCards)
        {
            CardImage cardImage = card.cardImageActor;
            cardImage.clearListeners();
        }
    }

    private boolean isValidMove(Card cardThatWasPlayed)
    {
        Round currentRound = ToContractMapper.map(playScreen.currentGameState.currentRound, true);
        be.priremex.manillen.common.player.contract.Card playedCard = ToContractMapper.mapCard(cardThatWasPlayed);
        GameState gameState = ToContractMapper.map(playScreen.currentGameState, true);

        return PlayEvaluator.isValidPlay(gameState, currentRound, playedCard);
    }

    private List<Card> getAllMovableCards()
    {
        List<Card> movableCards = new ArrayList<Card>();
        movableCards.addAll(playScreen.currentGameState.southPlayer.getHandCards());
        movableCards.addAll(playScreen.currentGameState.southPlayer.getDeckCards(true));
        return movableCards;
    }

    @Override
    protected boolean done()
    {
        // Waiting for all card actions lets the move-to-centre animation finish before the next
        // state starts.
        return validCardPlayed && allGameCardsCompletedTheirActions();
    }

    @Override
    public PlayState nextState()
    {
        return playScreen.currentGameState.currentRound.isFinished() ? new TurnDeckCardsState(playScreen) : new RequestOpponentToPlayCardState(playScreen);
    }
}
