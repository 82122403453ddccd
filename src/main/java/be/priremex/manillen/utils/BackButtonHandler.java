package be.priremex.manillen.utils;

/**
 * Callback with no arguments and no result, run when the back button is pressed.
 */
public interface BackButtonHandler {

    void handle();

}
