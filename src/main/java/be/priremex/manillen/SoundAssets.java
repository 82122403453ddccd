/*
 * Static sound library: load reads one shuffle sound and small pools of play and click sounds, the
 * play methods sound them only while soundEnabled is true, and dispose frees them. load must run
 * before any play or stop call, because those use the fields without null checks.
 */
package be.priremex.manillen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

public class SoundAssets {

    /**
     * False until it is enabled or set, so nothing plays unless a caller turns sound on.
     */
    private static boolean soundEnabled;
    private static Sound shuffle;
    private static Sound[] plays;
    private static Sound[] clicks;

    public static void load() {

        shuffle=Gdx.audio.newSound(Gdx.files.internal("sounds/shuffle.mp3"));

        plays = new Sound[3];
        plays[0]=Gdx.audio.newSound(Gdx.files.internal("sounds/play1.wav"));
        plays[1]=Gdx.audio.newSound(Gdx.files.internal("sounds/play2.wav"));
        plays[2]=Gdx.audio.newSound(Gdx.files.internal("sounds/play3.wav"));

        clicks = new Sound[2];
        clicks[0]=Gdx.audio.newSound(Gdx.files.internal("sounds/click1.wav"));
        clicks[1]=Gdx.audio.newSound(Gdx.files.internal("sounds/click2.wav"));
    }

    public static void playShuffle() {
        if (soundEnabled)
            shuffle.play(0.6f);
    }

    public static void playMove() {
        if (soundEnabled)
            plays[MathUtils.random(0, plays.length - 1)].play();
    }

    public static void playClick() {
        if (soundEnabled)
            clicks[MathUtils.random(0, clicks.length - 1)].play();
    }

    public static void stopShuffle() {
        // Stops the shuffle even while sound is disabled.
        shuffle.stop();
    }

    public static void dispose() {
        // The null checks let dispose run even if load never did.
        if (shuffle!=null)
            shuffle.dispose();
        int i;
        if (plays!=null) {
            for (i=0; i<plays.length; i++) {
                plays[i].dispose();
            }
        }
        if (clicks!=null) {
            for (i=0; i<clicks.length; i++) {
                clicks[i].dispose();
            }
        }
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static void disableSound() {
        soundEnabled=false;
    }

    public static void enableSound() {
        soundEnabled=true;
    }

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled=enabled;
    }
}
