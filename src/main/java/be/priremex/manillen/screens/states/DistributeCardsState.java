/*
 * Animates the deal: init adds the HUD and the played-cards group, then puts the already-dealt
 * cards of the current game state into dealing order. Each card gets a CardImage whose
 * distribution animation starts one fixed step later than the previous card's. done() polls every
 * card's actor until none has actions left, and CardReorderingState follows.
 */
package be.priremex.manillen.screens.states;

import be.priremex.manillen.SoundAssets;
import be.priremex.manillen.common.utils.ListUtils;
import be.priremex.manillen.models.Deck;
import be.priremex.manillen.models.GameState;
import be.priremex.manillen.models.cards.Card;
import be.priremex.manillen.screens.PlayScreen;
import be.priremex.manillen.screens.actors.CardImage;
import be.priremex.manillen.utils.Constants;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

public class DistributeCardsState extends PlayState {

    /**
     * Kept so done() can poll each card; it reads card.cardImageActor, which must be set for every
     * card listed here.
     */
    private List<Card> orderedCardDeck;

    protected DistributeCardsState(PlayScreen playScreen) {
        super(playScreen);
    }

    @Override
    public void init() {

        playScreen.createHudAndAddToMainGameGroup();
        playScreen.mainGameGroup.addActor(playScreen.playedCardsGroup);

        //Reorder cards
        GameState state = playScreen.currentGameState;
        orderedCardDeck = extractOrderedCardDeck(state);
        distributeCards(orderedCardDeck);
    }

    private void distributeCards(List<Card> cards) {
        SoundAssets.playShuffle();

        // Card i starts after i times DELAY_BETWEEN_CARD_DISTRIBUTION, so the list order is the
        // order the cards fly out.
        float delay = 0;

        Group cardsGroup = playScreen.unplayedCardsGroup;

        for(int cardIndex = 0 ; cardIndex < cards.size() ; cardIndex++) {
            Card card = cards.get(cardIndex);
            CardImage actor = new CardImage(card);
            actor.calculateInitialCardLocation();
            actor.animateInitialDistribution(delay);
            delay += Constants.DELAY_BETWEEN_CARD_DISTRIBUTION;
            // All card actors go into unplayedCardsGroup, the group the trump and tap badges are
            // later inserted before.
            cardsGroup.addActor(actor);
        }
    }

    /**
     * Dealing order is 3 north and 3 south hand cards, then the lower cards of the four front
     * decks, then 2 + 2 hand cards. The upper deck cards and the last 3 + 3 hand cards follow,
     * which gives 6 + 8 + 4 + 8 + 6 = 32 cards. That assumes each player holds 8 hand cards and
     * has at least four front decks.
     */
    protected List<Card> extractOrderedCardDeck(GameState state) {

        List<Card> orderedCardDeck = new ArrayList<Card>(32);

        List<Card> northHandCards = new ArrayList<Card>(state.northPlayer.hand.cards);
        List<Card> southHandCards = new ArrayList<Card>(state.southPlayer.hand.cards);
        List<Deck> northFrontDecks = state.northPlayer.frontDecks.decks;
        List<Deck> southFrontDecks = state.southPlayer.frontDecks.decks;


        orderedCardDeck.addAll(ListUtils.take(northHandCards, 3));
        orderedCardDeck.addAll(ListUtils.take(southHandCards, 3));
        // Alternates north then south for each of the four decks, like a dealer going round the
        // table.
        for(int deckIndex = 0 ; deckIndex < 4 ; deckIndex++) {
            orderedCardDeck.add(northFrontDecks.get(deckIndex).lowerDeckCard);
            orderedCardDeck.add(southFrontDecks.get(deckIndex).lowerDeckCard);
        }
        orderedCardDeck.addAll(ListUtils.take(northHandCards, 2));
        orderedCardDeck.addAll(ListUtils.take(southHandCards, 2));
        for(int deckIndex = 0 ; deckIndex < 4 ; deckIndex++) {
            orderedCardDeck.add(northFrontDecks.get(deckIndex).upperDeckCard);
            orderedCardDeck.add(southFrontDecks.get(deckIndex).upperDeckCard);
        }
        orderedCardDeck.addAll(ListUtils.take(northHandCards, 3));
        orderedCardDeck.addAll(ListUtils.take(southHandCards, 3));

        return orderedCardDeck;
    }

    @Override
    public boolean done() {
        return cardsActorsAreFinishedWithTheirActions();
    }

    private boolean cardsActorsAreFinishedWithTheirActions() {
        for (Card card : orderedCardDeck) {
            if (card.cardImageActor.getActions().size != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public PlayState nextState() {
        return new CardReorderingState(playScreen);
    }

}
