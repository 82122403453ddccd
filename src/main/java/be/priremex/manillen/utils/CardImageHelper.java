/*
 * Picks the skin texture region for a card, prefixed with the artwork base path from the options.
 * Face-up cards use the lower-cased "suit_symbol" name and face-down cards use "card_back", so
 * every suit/symbol pair needs its own region in the skin.
 */
package be.priremex.manillen.utils;

import be.priremex.manillen.Assets;
import be.priremex.manillen.models.cards.Card;
import be.priremex.manillen.preferences.Options;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CardImageHelper {

    public static TextureRegion getTextureRegion(Card card) {
        String textureName;
        if (card.frontUp()) {
            textureName = card.cardType.suit.toString().toLowerCase() + "_" + card.cardType.symbol.toString().toLowerCase();
        }
        else {
            textureName = "card_back";
        }
        return Assets.imagesSkin.getRegion(Options.singleton().getCardArtworkBasePath() + textureName);
    }

}
