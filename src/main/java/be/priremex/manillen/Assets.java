/*
 * Holds the shared UI skins as static fields: load builds one skin from the packed image atlas and
 * one from the styling JSON, and dispose releases both, skipping any that load never set.
 */
package be.priremex.manillen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Assets {

    public static Skin imagesSkin;
    public static Skin skin;

    private static TextureAtlas atlas;
    public static Label.LabelStyle verdanaStyle;

    /**
     * Must run before any screen reads the skins; each call replaces the previous instances.
     */
    public static void load() {
        atlas = new TextureAtlas(Gdx.files.internal("images/pack.atlas"));
        imagesSkin = new Skin(atlas);  //Images skin can be an Atlas as well
        skin = new Skin(Gdx.files.internal("skins/holo-dark/Holo-dark-mdpi.json")); //styling files
    }

    public static void dispose() {
        if (imagesSkin != null) {
            imagesSkin.dispose();
        }
        if (skin != null) {
            skin.dispose();
        }
    }
}
