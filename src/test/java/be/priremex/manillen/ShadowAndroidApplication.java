/*
 * The first call to initialize starts a headless application through GdxTestSupport, whose render
 * loop renders each game in GAMES. Each call then posts its listener's create to that render
 * thread and adds the listener to GAMES only afterwards, so the loop never renders a game before
 * its create has run. The lifecycle callbacks call Activity's own versions directly, so
 * AndroidApplication's overrides do not run. onDestroy first drops the game from GAMES.
 */
package be.priremex.manillen;

import android.app.Activity;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stands in for the GL device that Robolectric lacks: the game that the activity initializes runs
 * on libGDX's headless backend, on one application that all activities of the test share, while
 * Activity's own lifecycle still runs.
 */
@Implements(value = AndroidApplication.class, isInAndroidSdk = false)
public class ShadowAndroidApplication extends ShadowActivity {

    /**
     * Static, so it is shared by every activity and outlives each test. Copy-on-write lets the
     * render loop iterate while the test thread removes a game in onDestroy.
     */
    private static final List<ApplicationListener> GAMES = new CopyOnWriteArrayList<>();

    @RealObject
    private AndroidApplication realApplication;
    private ApplicationListener game;

    /**
     * Keeps the backend's Android natives from loading.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public void initialize(final ApplicationListener listener, AndroidApplicationConfiguration config) {
        game = listener;
        // Gdx.app is static, so once the headless application has started, later activities reuse
        // it, along with its render loop.
        if (Gdx.app == null) {
            GdxTestSupport.start(new ApplicationAdapter() {
                @Override
                public void render() {
                    for (ApplicationListener game : GAMES) {
                        game.render();
                    }
                }
            });
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.create();
                GAMES.add(listener);
            }
        });
    }

    public ApplicationListener getGame() {
        return game;
    }

    @Implementation
    protected void onResume() {
        // Calling Activity's own onResume keeps the lifecycle bookkeeping that Android checks
        // after each callback; the same holds for pause and destroy below.
        reflector(ActivityReflector.class, realApplication).onResume();
    }

    @Implementation
    protected void onPause() {
        reflector(ActivityReflector.class, realApplication).onPause();
    }

    @Implementation
    protected void onDestroy() {
        GAMES.remove(game);
        reflector(ActivityReflector.class, realApplication).onDestroy();
    }

    /**
     * Activity's own lifecycle methods, which AndroidApplication's override.
     */
    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onResume();

        @Direct
        void onPause();

        @Direct
        void onDestroy();
    }
}
