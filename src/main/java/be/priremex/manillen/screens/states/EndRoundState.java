/*
 * Closes one trick: init maps both played cards and the trump to contract types and scores them
 * with ScoreEvaluator. It stores the resulting EndRound in previousRounds and, in single-player,
 * sends it to the AI thread. It also moves the played cards off screen toward the winner. done()
 * waits for every card animation and, in single-player, for the AI's reply. nextState() then goes
 * to EndGameState if the game is finished, otherwise to StartNewRoundState.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.common.utils.ScoreEvaluation;
import be.priremex.manillen.common.utils.ScoreEvaluator;
import be.priremex.manillen.models.EndRound;
import be.priremex.manillen.models.Play;
import be.priremex.manillen.opponent.OpponentResponseHandler;
import be.priremex.manillen.opponent.request.EndRoundRequest;
import be.priremex.manillen.opponent.request.Request;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.utils.ToContractMapper;

public class EndRoundState extends PlayState {

    /**
     * Set by the AI response handler; done() waits on it only in single-player.
     */
    private boolean aiResponseReceived;

    protected EndRoundState(PlayScreen playScreen) {
        super(playScreen);
    }

    @Override
    protected void init() {
        EndRound endRound = archiveRound();
        removeCardsFromScreen(endRound);
    }

    private void removeCardsFromScreen(EndRound endRound) {
        float yToMoveTo;
        // The cards leave toward the winner's side: y -200 sends them below the bottom edge when
        // south won, and y 1000 sends them above the top when north won.
        if (endRound.southWon) {
            yToMoveTo = -200;
        } else {
            yToMoveTo = 1000;
        }

        for (Play play : endRound.plays) {
            // Overwriting the original location turns the move-back animation into a move off the
            // screen.
            play.card.cardImageActor.setOriginalLocationY(yToMoveTo);
            play.card.cardImageActor.animateMoveToOriginalLocation(false);
        }
    }

    private EndRound archiveRound() {
        EndRound endRound = new EndRound(playScreen.currentGameState.currentRound);

        Card southCard = ToContractMapper.mapCard(playScreen.currentGameState.currentRound.getSouthernPlayerPlay().card);
        Card northCard = ToContractMapper.mapCard(playScreen.currentGameState.currentRound.getNorthernPlayerPlay().card);
        Suit trump = ToContractMapper.map(playScreen.currentGameState.trump);
        // Who led the trick is passed to the evaluator along with both cards and the trump.
        boolean opponentPlayedFirstCardInRound = playScreen.currentGameState.currentRound.plays.get(0).playedByNorthernPlayer;
        ScoreEvaluation score = ScoreEvaluator.evaluateScore(southCard, northCard, opponentPlayedFirstCardInRound, trump);
        endRound.points = score.points;
        // The evaluator reports whether the opponent won, and south is the human player, so the
        // flag is inverted.
        endRound.southWon = !score.opponentWins;

        // The AI is notified before the round is appended to previousRounds, so the game state is
        // mapped while the list does not yet hold it.
        notifyOpponentOfEndRound(endRound);

        playScreen.currentGameState.previousRounds.add(endRound);

        return endRound;
    }

    private void notifyOpponentOfEndRound(EndRound endRound) {
        // In multiplayer nothing is sent, and done() then ignores aiResponseReceived.
        if (!playScreen.isMultiplayer) {
            be.priremex.manillen.common.player.contract.EndRound mappedEndRound = ToContractMapper.map(endRound, false);
            GameState mappedGameState = ToContractMapper.map(playScreen.currentGameState, false);
            Request endRoundRequest = new EndRoundRequest(mappedGameState, mappedEndRound);
            playScreen.crossPlayerCommunicationManager.sendRequestToAIThread(endRoundRequest, new OpponentResponseHandler() {
                @Override
                public void run() {
                    aiResponseReceived = true;
                }
            });
        }
    }

    @Override
    protected boolean done() {
        return playScreen.isMultiplayer ? allGameCardsCompletedTheirActions() : aiResponseReceived && allGameCardsCompletedTheirActions();
    }

    @Override
    public PlayState nextState() {
        PlayState state;
        if (playScreen.currentGameState.gameFinished()) {
            // The next game starts with the other side, so north begins the next game exactly when
            // south began this one.
            playScreen.currentGameTreeState.northBeginsRound = !playScreen.currentGameState.northBeginsRound;
            state = new EndGameState(playScreen);
        } else {
            state = new StartNewRoundState(playScreen);
        }
        return state;
    }
}
