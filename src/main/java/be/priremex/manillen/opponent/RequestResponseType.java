/*
 * Tags for each kind of UI-to-AI exchange, each handled by a case in the AI thread's switch.
 */
package be.priremex.manillen.opponent;

public enum RequestResponseType {
    START_NEW_GAME,
    PICK_TRUMP, REQUEST_TAP_DECISION, TRUMP_PICKED,
    TAP_DECISION,
    PLAY_CARD,
    END_ROUND
}
