/*
 * A button that shows a suit's image, looked up in the images skin by the suit's string form; the
 * toggle flag chooses between the "toggle" and "default-no-toggle" styles, and toggling is the
 * default.
 */
package be.priremex.manillen.screens.actors;

import be.priremex.manillen.Assets;
import be.priremex.manillen.models.Suit;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SuitButton extends Button {

    public Suit suit;

    public SuitButton(Suit suit) {
        this(suit, true);
    }

    public SuitButton(Suit suit, boolean toggle) {
        super(new Image(Assets.imagesSkin.getRegion(suit.toString())), Assets.skin, toggle ? "toggle" : "default-no-toggle");
        this.suit = suit;
    }
}
