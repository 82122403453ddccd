/*
 * Root libGDX game: create catches the back key, loads image and sound assets, applies the stored
 * sound preference and opens the menu screen; dispose releases the static assets after the
 * screens.
 */
package be.priremex.manillen;

import be.priremex.manillen.gpgs.handler.IActionHandler;
import be.priremex.manillen.preferences.Options;
import be.priremex.manillen.screens.MenuScreen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

public class ManillenAppGame extends Game {

    /**
     * Bridge to platform actions, such as the Android handler; volatile so a write on one thread
     * is seen by the others.
     */
    public volatile IActionHandler actionHandler;

    public static final boolean DEBUG_LOG=false;

    public ManillenAppGame(IActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public void create() {
        Gdx.input.setCatchBackKey(true);
        Assets.load();
        SoundAssets.load();
        SoundAssets.setSoundEnabled(!Options.singleton().soundDisabled);
        setScreen(new MenuScreen(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        Assets.dispose();
        SoundAssets.dispose();
    }
}
