/*
 * Single-method callback that receives a played card and returns a boolean.
 */
package be.priremex.manillen.utils;

import be.priremex.manillen.models.cards.Card;

public interface CardPlayedHandler {
    boolean handlePlayedCard(Card card);
}
