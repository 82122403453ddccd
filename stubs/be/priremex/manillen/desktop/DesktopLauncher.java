package be.priremex.manillen.desktop;

import be.priremex.manillen.ManillenAppGame;
import be.priremex.manillen.gpgs.handler.BaseActionHandler;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Stand-in for the Android phone: runs the game in a 480x800 window on libGDX's desktop backend,
 * with BaseActionHandler, which simulates login and otherwise only logs.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Manillen");
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new ManillenAppGame(new BaseActionHandler()), config);
    }
}
