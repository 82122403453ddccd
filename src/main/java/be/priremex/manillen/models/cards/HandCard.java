/*
 * A card in a player's hand, shown face up once played or whenever its owner sits south; its
 * starting spot comes from its index in the hand.
 */
package be.priremex.manillen.models.cards;

import be.priremex.manillen.models.Hand;
import be.priremex.manillen.models.TableSide;
import be.priremex.manillen.utils.CardLocationHelper;

import com.badlogic.gdx.math.Vector2;

public class HandCard extends Card{
    public Hand hand;

    public HandCard(){}

    public HandCard(CardType cardType) {
        super(cardType);
    }

    @Override
    public Vector2 getInitialCardLocation() {
        // indexOf gives -1 if this card is not in its hand's list.
        int cardIndex = hand.cards.indexOf(this);
        return CardLocationHelper.getInitialLocationForNthHandCard(cardIndex, hand.player.tableSide == TableSide.NORTH);
    }

    @Override
    public boolean frontUp() {
        return isPlayed() || hand.player.tableSide == TableSide.SOUTH;
    }

    /**
     * The copy shares hand and type, keeps the id and played flag, and has no image actor.
     */
    public HandCard deepCopy(){
        HandCard card = new HandCard();
        card.hand = hand;
        card.cardType = cardType;
        card.uniqueId = uniqueId;
        card.played = played;
        return card;
    }
}
