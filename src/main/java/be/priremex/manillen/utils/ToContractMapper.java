/*
 * Builds a contract snapshot of a model game state from one player's point of view, with that
 * player as self and the other as opponent. Each card is copied into a new contract Card, and
 * suits, symbols and multipliers are matched by enum name. The opponent's hand cards and any deck
 * cards requested as not visible get Unknown suit and symbol. When a round's only play so far is
 * an upper deck card, the lower card under it is hidden as well. map(GameState, boolean) fills
 * trump, previous rounds, multiplier and both participants, and only then runs the hiding pass
 * over the finished snapshot.
 */
package be.priremex.manillen.utils;

import be.priremex.manillen.common.player.contract.Card;
import be.priremex.manillen.common.player.contract.GameState;
import be.priremex.manillen.common.player.contract.Participant;
import be.priremex.manillen.common.player.contract.Round;
import be.priremex.manillen.common.player.contract.ScoreMultiplier;
import be.priremex.manillen.common.player.contract.Suit;
import be.priremex.manillen.common.player.contract.Symbol;
import be.priremex.manillen.models.EndRound;
import be.priremex.manillen.models.Play;
import be.priremex.manillen.models.Player;
import be.priremex.manillen.models.cards.CardType;
import be.priremex.manillen.models.cards.DeckCard;

import java.util.ArrayList;
import java.util.List;

public final class ToContractMapper {

    public static GameState map(be.priremex.manillen.models.GameState modelGameState, boolean southPlayerPointOfView) {
        GameState gameState = new GameState();

        gameState.trump = map(modelGameState.trump);
        gameState.previousRounds = mapEndRounds(modelGameState.previousRounds, southPlayerPointOfView);
        gameState.scoreMultiplier = map(modelGameState.scoreMultiplier);
        gameState.trumpWasTapped = modelGameState.trumpWasTapped;
        // true makes south self and north the opponent, false the reverse; only the participant
        // mapped with true gets its hand cards hidden.
        if (southPlayerPointOfView) {
            gameState.opponent = map(modelGameState.northPlayer, true);
            gameState.self = map(modelGameState.southPlayer, false);
        } else {
            gameState.self = map(modelGameState.northPlayer, false);
            gameState.opponent = map(modelGameState.southPlayer, true);
        }
        // Must run after both participants are mapped, because it searches the snapshot's cards
        // through gameState.getAllCards().
        obfuscateLowerDeckCardsThatShouldStillBeHiddenAfterUpperDeckCardWasPlayed(modelGameState, gameState);

        return gameState;
    }

    private static void obfuscateLowerDeckCardsThatShouldStillBeHiddenAfterUpperDeckCardWasPlayed(be.priremex.manillen.models.GameState modelGameState, GameState gameState) {
        // It acts only when the current round holds exactly one play and that play is the upper
        // card of a front deck; then every snapshot card with the type of that deck's lower card
        // becomes Unknown.
        if (modelGameState.currentRound != null && modelGameState.currentRound.plays.size() == 1) {
            Play play = modelGameState.currentRound.plays.get(0);
            if (play.card instanceof DeckCard) {
                DeckCard deckCard = (DeckCard) play.card;
                if (deckCard.deck.upperDeckCard != null && deckCard.deck.upperDeckCard.equals(deckCard)) {
                    obfuscateCardWithType(deckCard.deck.lowerDeckCard.cardType, gameState);
                }
            }
        }
    }

    private static void obfuscateCardWithType(CardType cardTypeToObfuscate, GameState gameState) {
        List<Card> allCards = gameState.getAllCards();
        for (Card card : allCards) {
            // Matches by suit and symbol names rather than by identity, because the snapshot holds
            // new contract cards with no link to the model cards; every card that matches is
            // changed.
            if (card.suit.toString().equals(cardTypeToObfuscate.suit.toString()) && card.symbol.toString().equals(cardTypeToObfuscate.symbol.toString())) {
                // note: suit & symbol are mutable!
                card.suit = Suit.Unknown;
                card.symbol = Symbol.Unknown;
            }
        }
    }

    private static List<be.priremex.manillen.common.player.contract.EndRound> mapEndRounds(List<EndRound> previousRounds, boolean southPlayerPointOfView) {
        List<be.priremex.manillen.common.player.contract.EndRound> endRounds = new ArrayList<>();
        // A null list of previous rounds yields an empty list.
        for (EndRound modelEndRound : previousRounds == null ? new ArrayList<EndRound>() : previousRounds) {
            endRounds.add(ToContractMapper.map(modelEndRound, southPlayerPointOfView));
        }
        return endRounds;
    }

    public static be.priremex.manillen.common.player.contract.EndRound map(EndRound modelEndRound, boolean southPlayerPointOfView) {
        be.priremex.manillen.common.player.contract.EndRound endRound = new be.priremex.manillen.common.player.contract.EndRound();
        // From south's view, opponentWon comes from northWon(); from north's view, it reads the
        // southWon field.
        endRound.opponentWon = southPlayerPointOfView ? modelEndRound.northWon() : modelEndRound.southWon;
        endRound.plays = mapPlays(modelEndRound.plays, southPlayerPointOfView);
        return endRound;
    }

    private static List<be.priremex.manillen.common.player.contract.Play> mapPlays(List<Play> modelPlays, boolean southPlayerPointOfView) {
        List<be.priremex.manillen.common.player.contract.Play> plays = new ArrayList<>();
        for (Play modelPlay : modelPlays == null ? new ArrayList<Play>() : modelPlays) {
            be.priremex.manillen.common.player.contract.Play play = new be.priremex.manillen.common.player.contract.Play();
            // From south's view a northern play is the opponent's, and from north's view the flag
            // is negated; a null plays list yields no plays.
            play.playedByOpponent = southPlayerPointOfView ? modelPlay.playedByNorthernPlayer : !modelPlay.playedByNorthernPlayer;
            play.card = mapCard(modelPlay.card);
            plays.add(play);
        }
        return plays;
    }

    public static Suit map(be.priremex.manillen.models.Suit modelSuit) {
        // A null model suit maps to Unknown; otherwise valueOf throws IllegalArgumentException if
        // the names differ.
        return modelSuit != null ? Suit.valueOf(modelSuit.name()) : Suit.Unknown;
    }

    private static Participant map(Player playerModel, boolean obfuscatePersonalCards) {
        Participant participant = new Participant();
        participant.cards = new ArrayList<>();
        // Cards are added in a fixed order: hand cards, then deck cards requested as not visible,
        // then visible deck cards.
        participant.cards.addAll(mapHandCards(playerModel, obfuscatePersonalCards));
        participant.cards.addAll(mapCards(playerModel, true, false));
        participant.cards.addAll(mapCards(playerModel, true, true));

        return participant;
    }

    private static List<Card> mapHandCards(Player playerModel, boolean obfuscatePersonalCards) {
        List<Card> mappedHandCards = mapCards(playerModel, false);
        if (obfuscatePersonalCards) {
            for (Card card : mappedHandCards) {
                card.suit = Suit.Unknown; // note: suit & symbol are mutable!
                card.symbol = Symbol.Unknown;
            }
        }
        return mappedHandCards;
    }

    private static List<Card> mapCards(Player playerModel, boolean mapDeckCards) {
        return mapCards(playerModel, mapDeckCards, false);
    }

    private static List<Card> mapCards(Player playerModel, boolean mapDeckCards, boolean mapVisibleDeckCards) {
        List<? extends be.priremex.manillen.models.cards.Card> modelCards;
        if (mapDeckCards) {
            modelCards = playerModel.getDeckCards(mapVisibleDeckCards);
        } else {
            modelCards = playerModel.getHandCards(false);
        }

        List<Card> cards = new ArrayList<>();
        for (be.priremex.manillen.models.cards.Card modelCard : modelCards) {
            Card card = new Card();
            card.isDeckCard = mapDeckCards;
            card.uniqueId = modelCard.uniqueId;
            // Deck cards requested as not visible get Unknown suit and symbol but keep their
            // uniqueId and deck number.
            if (mapDeckCards && !mapVisibleDeckCards) {
                card.suit = Suit.Unknown; // note: suit & symbol are mutable!
                card.symbol = Symbol.Unknown;
            }  else {
                card.suit = Suit.valueOf(modelCard.cardType.suit.name());
                card.symbol = Symbol.valueOf(modelCard.cardType.symbol.name());
            }
            // Hand cards get deckNumber -1, and deck cards read it from the model DeckCard.
            if (card.isDeckCard) {
                DeckCard modelDeckCard = (DeckCard) modelCard;
                card.deckNumber = modelDeckCard.getDeckNumber();
            } else {
                card.deckNumber = -1;
            }
            cards.add(card);
        }
        return cards;
    }

    public static Card mapCard(be.priremex.manillen.models.cards.Card card) {
        Suit mappedSuit = Suit.valueOf(card.cardType.suit.name());
        Symbol mappedSymbol = Symbol.valueOf(card.cardType.symbol.name());
        // Copies the card in full with nothing hidden; the exact-class test means a subclass of
        // DeckCard would count as a hand card here.
        boolean isDeckCard = card.getClass().equals(DeckCard.class);
        Card resultCard = new Card(mappedSuit, mappedSymbol, isDeckCard);
        resultCard.deckNumber = isDeckCard ? ((DeckCard) card).getDeckNumber() : -1;
        resultCard.uniqueId = card.uniqueId;
        return resultCard;
    }


    public static Round map(be.priremex.manillen.models.Round currentRound, boolean southPlayerPointOfView) {
        Round mappedRound = new Round();
        // A null currentRound throws NullPointerException here, unlike the null handling for
        // lists.
        mappedRound.plays = mapPlays(currentRound.plays, southPlayerPointOfView);
        return mappedRound;
    }

    public static ScoreMultiplier map(be.priremex.manillen.models.ScoreMultiplier scoreMultiplier) {
        // Matched by enum name; a null multiplier throws NullPointerException.
        return ScoreMultiplier.valueOf(scoreMultiplier.name());
    }

}
