/*
 * Waits for the opponent's card for the current trick and plays it on the table. In single player,
 * init sends a PlayCardRequest with the mapped game state and current round to the AI thread. In
 * multiplayer, done reads playScreen.cardPlayedMessage once. Either way,
 * handleCardPlayedByOpponent plays the card, repositions the unplayed cards and sets
 * opponentResponseReceived. done also waits until every game card has finished its actions, and
 * nextState then picks TurnDeckCardsState or PlayCardState.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Round;
import be.priremex.manillen.models.cards.Card;
import be.priremex.manillen.opponent.OpponentResponseHandler;
import be.priremex.manillen.opponent.request.PlayCardRequest;
import be.priremex.manillen.opponent.request.Request;
import be.priremex.manillen.opponent.response.PlayCardResponse;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.utils.CardLocationHelper;
import be.priremex.manillen.utils.FromContractMapper;
import be.priremex.manillen.utils.ToContractMapper;

/**
 * This state allows the opponent to play a card.
 */
public class RequestOpponentToPlayCardState extends PlayState {


    /**
     * Guards the multiplayer message so it is mapped and played only once.
     */
    private boolean multiplayerMessageWasRead;
    private boolean opponentResponseReceived;

    protected RequestOpponentToPlayCardState(PlayScreen playScreen) {
        super(playScreen);
    }

    @Override
    protected void init() {
        playScreen.indicatePlayerThatPlaysNext(true);

        if(!playScreen.isMultiplayer) sendRequestToOpponent();
    }

    private void sendRequestToOpponent() {
        GameState gameState = ToContractMapper.map(playScreen.currentGameState, false);
        Round currentRound = ToContractMapper.map(playScreen.currentGameState.currentRound, false);

        Request request = new PlayCardRequest(gameState, currentRound);

        playScreen.crossPlayerCommunicationManager.sendRequestToAIThread(request, new OpponentResponseHandler() {
            public void run() {
                // The response is cast to PlayCardResponse, and the card is mapped against the
                // current game state before taking the same path the multiplayer message uses.
                PlayCardResponse response = (PlayCardResponse) this.response;
                Card opponentCard = FromContractMapper.map(response.cardToPlay, playScreen.currentGameState);
                handleCardPlayedByOpponent(opponentCard);
            }
        });
    }

    private void handleCardPlayedByOpponent(Card opponentCard) {
        playCard(opponentCard, true);

        // Runs right after playCard, so the unplayed cards move to their positions once the
        // opponent's card has left them.
        CardLocationHelper.moveUnplayedCardsToCorrectPosition(playScreen.currentGameState);

        opponentResponseReceived = true;
    }

    @Override
    protected boolean done() {
        if (playScreen.isMultiplayer && !multiplayerMessageWasRead) {
            if(playScreen.cardPlayedMessage == null) return false;

            be.priremex.manillen.common.player.contract.Card cardPlayedByOpponent = playScreen.cardPlayedMessage.playedCard;

            Card mappedCard = FromContractMapper.map(cardPlayedByOpponent, playScreen.currentGameState);
            handleCardPlayedByOpponent(mappedCard);

            // Reset related multiplayer fields
            playScreen.cardPlayedMessage = null;
            multiplayerMessageWasRead = true;
        }

        // Finishing needs both the opponent's card and allGameCardsCompletedTheirActions reporting
        // true.
        return opponentResponseReceived && allGameCardsCompletedTheirActions();
    }

    @Override
    public PlayState nextState() {
        // TurnDeckCardsState reads both players' plays from this round, so it is reached only when
        // isFinished is true.
        return playScreen.currentGameState.currentRound.isFinished() ? new TurnDeckCardsState(playScreen) : new PlayCardState(playScreen);
    }

}
