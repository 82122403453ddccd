/*
 * Base for a card with a suit-and-symbol type, a random id and a played flag; subclasses decide
 * when its face shows and where it first sits.
 */
package be.priremex.manillen.models.cards;

import be.priremex.manillen.screens.actors.CardImage;

import com.badlogic.gdx.math.Vector2;

import java.io.Serializable;
import java.util.UUID;

public abstract class Card implements Serializable{
    public CardType cardType;
    public String uniqueId;
    /**
     * Transient, so it is null after deserialization; setPlayed checks for that before redrawing.
     */
    public transient CardImage cardImageActor;
    protected boolean played;

    public Card(){}

    protected Card(CardType cardType){
        this.cardType = cardType;
        this.uniqueId = UUID.randomUUID().toString();
    }

    @Override
    public String toString() {
        return this.cardType.toString();
    }

    public boolean isPlayed(){
        return played;
    }

    /**
     * The image is redrawn only when a face-down card becomes played, since that change can turn
     * its face up.
     */
    public void setPlayed(boolean played){
        if (!this.frontUp() && played) {
            this.played = played;
            if (this.cardImageActor != null) {
                this.cardImageActor.updateCardImage();
            }
        } else {
            this.played = played;
        }
    }

    public abstract boolean frontUp();
    public abstract Vector2 getInitialCardLocation();

}
