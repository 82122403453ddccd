/*
 * Main menu entries in a fixed order, each holding its display text, taken from the matching
 * Translations string when the enum is initialized.
 */
package be.priremex.manillen.screens.menu;

import be.priremex.manillen.utils.localization.Translations;

public enum MenuOption {
    NEW_GAME(Translations.NEW_GAME),
    SINGLEPLAYER(Translations.SINGLEPLAYER),
    MULTIPLAYER_QUICK_GAME(Translations.MULTIPLAYER_QUICK_GAME),
    MULTIPLAYER_AGAINST_FRIEND(Translations.MULTIPLAYER_AGAINST_FRIEND),
    SHOW_INVITATIONS(Translations.SHOW_INVITATIONS),
    SCORES(Translations.SCORES),
    OPTIONS(Translations.OPTIONS),
    LEADERBOARD(Translations.LEADERBOARD),
    ACHIEVEMENTS(Translations.ACHIEVEMENTS),
    HOW_TO_PLAY(Translations.HOW_TO_PLAY);

    /**
     * Holds whatever string the Translations field referenced when the enum was initialized.
     */
    public String text;

    MenuOption(String translation) {
        this.text = translation;
    }
}
