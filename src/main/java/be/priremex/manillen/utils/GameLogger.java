package be.priremex.manillen.utils;

import com.badlogic.gdx.Gdx;

/**
 * Logs errors through the libGDX application under the game's log tag.
 */
public class GameLogger {

    public static void error(String message, Throwable exception) {
        Gdx.app.error(Constants.LOG_TAG, message, exception);
    }
}
