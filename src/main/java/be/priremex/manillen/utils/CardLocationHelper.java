/*
 * Computes screen positions for cards: hand cards fanned along the bottom or top edge, front-deck
 * cards in four columns, and played cards around the centre. getCardLocation picks the rule by
 * card kind. A hand card's slot comes from its place among the hand's unplayed cards, so slots
 * shift as cards are played.
 */
package be.priremex.manillen.utils;

import be.priremex.manillen.models.GameState;
import be.priremex.manillen.models.TableSide;
import be.priremex.manillen.models.cards.Card;
import be.priremex.manillen.models.cards.DeckCard;
import be.priremex.manillen.models.cards.HandCard;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class CardLocationHelper {
    /**
     * Gap that makes four front-deck columns exactly fill the width inside the margins: (480 -
     * 2*10 - 4*108)/3 ≈ 9.33 px.
     */
    private static final float SPACE_BETWEEN_FRONT_DECKS = (Constants.GAME_WIDTH - 2 * Constants.DISTANCE_BETWEEN_CARDS_AND_LEFT_RIGHT_BORDER - 4 * Constants.CARD_IMAGE_WIDTH) / 3f;

    public static Vector2 getInitialLocationForNthHandCard(int cardIndex, boolean north) {
        return getLocationForNthHandCard(cardIndex, north, 8); // 8 is the hard-coded initial number of hand cards
    }

    /**
     * x spreads the cards across the width, and y is fixed per side: south at 20, north at 800 -
     * (20 + 150) + 100 = 730.
     */
    public static Vector2 getLocationForNthHandCard(int cardIndex, boolean north, int totalNumberOfHandCardsOwnedByThisPlayer) {
        Vector2 result = new Vector2();
        // A count of zero or less gives (0,0).
        if (totalNumberOfHandCardsOwnedByThisPlayer <= 0) {
            return result;
        }
        // A single card is centred: 240 - 54 = 186.
        if (totalNumberOfHandCardsOwnedByThisPlayer == 1) {
            result.x = (Constants.GAME_WIDTH / 2) - Constants.CARD_IMAGE_WIDTH / 2.f;
        } else {
            int leftRightBorderDistance = Constants.DISTANCE_BETWEEN_CARDS_AND_LEFT_RIGHT_BORDER;
            // Spacing that spans from the left margin to the right one, truncated to whole pixels;
            // with 8 cards, (480 - 20 - 108)/7 = 50.28 becomes 50, so x = 10 + i*50.
            float spaceBetweenHandCards = (int) ((Constants.GAME_WIDTH - 2.f*leftRightBorderDistance - Constants.CARD_IMAGE_WIDTH) / (totalNumberOfHandCardsOwnedByThisPlayer - 1));
            float maximalSpaceBetweenHandCards = Constants.CARD_IMAGE_WIDTH + SPACE_BETWEEN_FRONT_DECKS;
            float handCardBeginLocation;
            // With few cards the spacing would exceed one card plus the deck gap (≈117.33), so it
            // is capped and the group centred; with 3 cards, 176 > 117.33 and the start is 240 -
            // (2*117.33 + 108)/2 ≈ 68.67.
            if (spaceBetweenHandCards > maximalSpaceBetweenHandCards) {
                final int numberOfGapsBetweenCards = totalNumberOfHandCardsOwnedByThisPlayer - 1;
                handCardBeginLocation = (Constants.GAME_WIDTH / 2) - ((maximalSpaceBetweenHandCards * numberOfGapsBetweenCards) + Constants.CARD_IMAGE_WIDTH) / 2.f;
                spaceBetweenHandCards = maximalSpaceBetweenHandCards;
            } else {
                handCardBeginLocation = leftRightBorderDistance;
            }
            result.x = handCardBeginLocation + cardIndex * spaceBetweenHandCards;
        }

        if (north) {
            result.y = Constants.GAME_HEIGHT - (Constants.DISTANCE_BETWEEN_CARDS_AND_BOTTOM_TOP_BORDER+Constants.CARD_IMAGE_HEIGHT)+Constants.OFFSET_FOR_NORTHERN_CARDS;
        } else {
            result.y = Constants.DISTANCE_BETWEEN_CARDS_AND_BOTTOM_TOP_BORDER;
        }

        return result;
    }

    /**
     * Column i starts at x = 10 + i*(108 + 9.33), and the rows sit at y 560 (north) and 20 + 150 +
     * 20 = 190 (south); the lower card is shifted 4 px along both x and y.
     */
    public static Vector2 getInitialLocationForNthFrontdeckCard(int deckIndex, boolean north, boolean upper) {
        Vector2 result = new Vector2();

        result.x = Constants.DISTANCE_BETWEEN_CARDS_AND_LEFT_RIGHT_BORDER + (Constants.CARD_IMAGE_WIDTH + SPACE_BETWEEN_FRONT_DECKS) * deckIndex;
        if (north) {
            result.y = 560.f;
        } else {
            result.y = Constants.DISTANCE_BETWEEN_CARDS_AND_BOTTOM_TOP_BORDER + Constants.CARD_IMAGE_HEIGHT + Constants.DISTANCE_BETWEEN_CARDS_AND_BOTTOM_TOP_BORDER;
        }
        if (!upper) {
            result.x+=Constants.OFFSET_FOR_LOWER_FRONT_DECK_CARDS;
            result.y+=Constants.OFFSET_FOR_LOWER_FRONT_DECK_CARDS;
        }

        return result;
    }

    /**
     * Any card that is not a HandCard is cast to DeckCard, so any other Card subtype throws
     * ClassCastException.
     */
    public static Vector2 getCardLocation(Card card, GameState gameState) {
        if (card instanceof HandCard) {
            return getHandCardLocation((HandCard) card, gameState);
        } else {
            return getDeckCardLocation((DeckCard) card, gameState);
        }
    }

    private static Vector2 getDeckCardLocation(DeckCard card, GameState gameState) {
        // The column is the deck's position among its player's front decks, and the card counts as
        // upper when it equals the deck's upperDeckCard.
        final int deckIndex = card.deck.frontDecks.decks.indexOf(card.deck);
        final boolean cardOwnedByNorthernPlayer = card.deck.frontDecks.player.tableSide.equals(TableSide.NORTH);
        final boolean upperCard = card.deck.upperDeckCard.equals(card);

        return getInitialLocationForNthFrontdeckCard(deckIndex, cardOwnedByNorthernPlayer, upperCard);
    }

    private static Vector2 getHandCardLocation(HandCard card, GameState gameState) {
        final boolean cardOwnedByNorthernPlayer = card.hand.player.tableSide.equals(TableSide.NORTH);
        // The count comes from getHandCards(false) while the index is taken among the unplayed
        // cards of card.hand.cards; both must cover the same cards for the slots to line up.
        final int totalNumberOfUnplayedHandCardsOwnedByPlayer = card.hand.player.getHandCards(false).size();
        final int cardIndex = determineIndexOfHandCardWithinListOfUnplayedCards(card, card.hand.cards);
        return getLocationForNthHandCard(cardIndex, cardOwnedByNorthernPlayer, totalNumberOfUnplayedHandCardsOwnedByPlayer);
    }

    private static int determineIndexOfHandCardWithinListOfUnplayedCards(HandCard card, List<HandCard> cards) {
        List<HandCard> unplayedCards = new ArrayList<>();
        for (HandCard oneOfTheCards : cards) {
            if (!oneOfTheCards.isPlayed()) {
                unplayedCards.add(oneOfTheCards);
            }
        }
        // Returns -1 when the card is itself played or is not in the list.
        return unplayedCards.indexOf(card);
    }

    /**
     * Hand slots depend on how many cards remain unplayed, so calling this after that count
     * changes re-spreads the hand; played cards are skipped.
     */
    public static void moveUnplayedCardsToCorrectPosition(GameState gameState) {
        for (Card card : gameState.getAllCards()) {
            if (!card.isPlayed()) {
                Vector2 location = CardLocationHelper.getCardLocation(card, gameState);
                card.cardImageActor.setOriginalLocation(location);
                card.cardImageActor.animateMoveToOriginalLocation();
            }
        }
    }

    /**
     * The centre slot is x 186, y 375, shifted by 30/2 = 15 px: the round's first card goes left
     * to 171 and the other right to 201, and northern plays go up to 390 while southern ones go
     * down to 360.
     */
    public static Vector2 getLocationOfPlayedCard(Card cardThatWasPlayed, boolean firstCardInRound, boolean playedByNorthernPlayer) {
        float xToMoveTo = (Constants.GAME_WIDTH / 2) - Constants.CARD_IMAGE_WIDTH / 2.f;
        float yToMoveTo = 375.f;
        final float shiftDistance = Constants.VERTICAL_AND_HORIZONTAL_DISTANCE_BETWEEN_PLAYED_CARDS_AT_CENTER_OF_SCREEN / 2;

        if (firstCardInRound) {
            xToMoveTo-=shiftDistance;
        } else {
            xToMoveTo+=shiftDistance;
        }

        if (playedByNorthernPlayer) {
            yToMoveTo += shiftDistance;
        } else {
            yToMoveTo -= shiftDistance;
        }

        return new Vector2(xToMoveTo, yToMoveTo);
    }

}
