/*
 * Sets up a new game state. In single-player the deck is shuffled and dealt locally. In
 * multiplayer, the side that does not wait deals the cards and sends the result to its peer. The
 * waiting side's done() polls playScreen.initialGameStateMessage, adopts its game state and clears
 * it. DistributeCardsState follows once a game state is in place.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.common.utils.ListUtils;
import be.priremex.manillen.common.utils.Shuffler;
import be.priremex.manillen.models.FrontDecks;
import be.priremex.manillen.models.GameState;
import be.priremex.manillen.models.Hand;
import be.priremex.manillen.models.Player;
import be.priremex.manillen.models.TableSide;
import be.priremex.manillen.models.cards.CardType;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.utils.DeckUtils;

import com.badlogic.gdx.Gdx;

import java.util.List;

public class InitGameState extends PlayState {

    private static String TAG = InitGameState.class.toString();

    private boolean waitingForInitialGameMessageFromOpponent;

    public InitGameState(PlayScreen playScreen) {
        super(playScreen);
    }

    @Override
    protected void init() {
        if (playScreen.isMultiplayer) {
            // Only for the first game of a tree: the game master deals, so northBeginsRound is
            // false on its side. Later games use the value EndRoundState flips.
            if (playScreen.currentGameTreeState.gameSummaries.isEmpty()) {
                boolean iShouldInitializeTheGame = playScreen.multiplayerInfo.myself.isGameMaster;
                log("init (iShouldInitializeTheGame: " + iShouldInitializeTheGame + ")");
                playScreen.currentGameTreeState.northBeginsRound = !iShouldInitializeTheGame;
            }
            // When north begins, this side waits for the game state dealt by the opponent;
            // otherwise it deals here and sends the state.
            if (playScreen.currentGameTreeState.northBeginsRound) {
                log("we should wait for the InitialGameStateMessage created by the opponent...");
                waitingForInitialGameMessageFromOpponent = true;
            } else {
                GameState initialGameState = initializeGameState(playScreen.currentGameTreeState.northBeginsRound);
                playScreen.currentGameState = initialGameState;
                log("sendInitialGameStateMessage");
                playScreen.sendInitialGameStateMessage(initialGameState);
            }
        } else {
            GameState initialGameState = initializeGameState(playScreen.currentGameTreeState.northBeginsRound);
            playScreen.currentGameState = initialGameState;
        }
    }

    private GameState initializeGameState(boolean northBeginsRound) {
        GameState gameState = new GameState();
        gameState.northBeginsRound = northBeginsRound;

        gameState.northPlayer = new Player(TableSide.NORTH);
        gameState.southPlayer = new Player(TableSide.SOUTH);

        // The shuffled deck is dealt north then south, 8 hand cards and 8 front-deck cards each,
        // 32 cards in all.
        List<CardType> cards = DeckUtils.getAllCardTypes();
        cards = Shuffler.shuffle(cards);

        Player[] players = new Player[]{
                gameState.northPlayer,
                gameState.southPlayer
        };

        for (Player player : players) {
            Hand playerHand = new Hand(player, ListUtils.take(cards, 8));
            player.hand = playerHand;

            FrontDecks playerFrontDecks = new FrontDecks(player, ListUtils.take(cards, 8));
            player.frontDecks = playerFrontDecks;
        }
        return gameState;
    }

    @Override
    public boolean done() {
        // Single-player games and the dealing side finish at once; only the waiting side polls.
        boolean done = true;

        if (playScreen.isMultiplayer && waitingForInitialGameMessageFromOpponent) {
            if (playScreen.initialGameStateMessage != null) {
                log("initialGameStateMessage available!");
                playScreen.currentGameState = playScreen.initialGameStateMessage.initialGameState;
                // Cleared so a later game does not adopt the same message again.
                playScreen.initialGameStateMessage = null;
                waitingForInitialGameMessageFromOpponent = false;
            } else {
                done = false;
            }
        }
        return done;
    }

    @Override
    public PlayState nextState() {
        return new DistributeCardsState(playScreen);
    }

    private void log(String message) {
        Gdx.app.log(TAG, message);
    }

}
