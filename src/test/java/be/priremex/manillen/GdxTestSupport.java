/*
 * Starts a headless libGDX application for tests and gives helpers to drive it. start clears
 * earlier preference files, installs proxy GL and Graphics objects, and records libGDX's thread.
 * onGdx and waitUntil run work on that thread, serve whileWaiting while blocked, and turn failures
 * on that thread into assertion errors. The finder and input helpers walk a stage's actor tree and
 * fire events at actors directly, so they must run on libGDX's thread, usually through onGdx.
 */
package be.priremex.manillen;

import be.priremex.manillen.screens.GameScreen;
import be.priremex.manillen.screens.PlayScreen;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game on libGDX's headless backend for tests: GL is a stand-in that answers every call,
 * the clock runs faster, and the player's moves are fired at the screens' own listeners on
 * libGDX's thread.
 */
public final class GdxTestSupport {

    /** How much faster than real time the game's clock runs. */
    private static final float SPEED = 20f;

    /** Run while waiting, so that Android's main looper can be served in Robolectric tests. */
    public static Runnable whileWaiting = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Set by the default uncaught-exception handler and checked while waiting, so an exception on
     * another thread fails the waiting test. It is never reset.
     */
    private static volatile Throwable failure;
    /**
     * Recorded by the first runnable posted to the application, so onGdx can tell whether it
     * already runs there.
     */
    private static volatile Thread gdxThread;

    private GdxTestSupport() {
    }

    public static HeadlessApplication start(ApplicationListener listener) {
        // Preference files left by an earlier run are deleted so each start begins with default
        // preferences.
        File preferences = new File(System.getProperty("user.home"), ".prefs/manillen-test");
        File[] files = preferences.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                throwable.printStackTrace();
                failure = throwable;
            }
        });
        // Every GL call is answered without a GPU. Each IntBuffer argument gets 1 written at its
        // position, with the position unchanged. Int results are 1, boolean true, float 0, String
        // empty, and anything else, including void, is null.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            if (args != null) {
                for (Object arg : args) {
                    if (arg instanceof IntBuffer) {
                        IntBuffer buffer = (IntBuffer) arg;
                        buffer.put(buffer.position(), 1);
                    }
                }
            }
            Class<?> type = method.getReturnType();
            return type == int.class ? 1 : type == boolean.class ? true : type == float.class ? 0f : type == String.class ? "" : null;
        });
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = ".prefs/manillen-test/";
        HeadlessApplication application = new HeadlessApplication(listener, config);
        application.postRunnable(() -> gdxThread = Thread.currentThread());
        final Graphics graphics = Gdx.graphics;
        // Only getDeltaTime is changed: it is multiplied by SPEED, so a 1/60 s frame advances the
        // game by 1/3 s. All other calls go to the real Graphics.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                (proxy, method, args) -> method.getName().equals("getDeltaTime") ? SPEED * graphics.getDeltaTime() : method.invoke(graphics, args));
        return application;
    }

    /**
     * Runs the call on libGDX's thread and waits for its result.
     */
    public static <T> T onGdx(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        // Already on libGDX's thread, the task runs inline. Posting it and waiting would deadlock,
        // because that thread would be blocked waiting for itself.
        if (Thread.currentThread() == gdxThread) {
            task.run();
        } else {
            Gdx.app.postRunnable(task);
        }
        // Each pass serves whileWaiting and waits up to 5 ms for the result, so main-looper work
        // the task depends on can proceed. After 20 seconds it gives up.
        long end = System.currentTimeMillis() + 20000;
        while (!task.isDone()) {
            checkFailure();
            whileWaiting.run();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("libGDX's thread does not answer");
            }
            try {
                return task.get(5, TimeUnit.MILLISECONDS);
            } catch (java.util.concurrent.TimeoutException e) {
                // keep serving the main looper
            } catch (Exception e) {
                // An exception thrown by the call, or an interrupt, surfaces as an AssertionError
                // wrapping it.
                throw new AssertionError(e);
            }
        }
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void onGdx(final Runnable runnable) {
        onGdx(() -> {
            runnable.run();
            return null;
        });
    }

    /**
     * Waits until the condition, checked on libGDX's thread, holds.
     */
    public static void waitUntil(String what, Callable<Boolean> condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked on libGDX's thread every 10 ms or so, until it holds or the
        // timeout passes.
        while (!onGdx(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitUntil(String what, Callable<Boolean> condition) {
        waitUntil(what, condition, 20000);
    }

    private static void checkFailure() {
        if (failure != null) {
            throw new AssertionError("libGDX's thread failed", failure);
        }
    }

    public static List<Actor> actors(Stage stage) {
        List<Actor> actors = new ArrayList<>();
        collect(stage.getRoot(), actors);
        return actors;
    }

    /**
     * Depth first, with each group listed before its children, so the finders return the first
     * match in drawing order.
     */
    private static void collect(Group group, List<Actor> actors) {
        for (Actor child : group.getChildren()) {
            actors.add(child);
            if (child instanceof Group) {
                collect((Group) child, actors);
            }
        }
    }

    /**
     * The stage of the screen that the game shows.
     */
    public static Stage stage(Game game) {
        Screen screen = game.getScreen();
        // The shown screen must be a PlayScreen or a GameScreen; any other screen fails the cast.
        return screen instanceof PlayScreen ? ((PlayScreen) screen).stage : ((GameScreen) screen).stage;
    }

    /**
     * Waits for the button with the given text on the game's screen, and clicks it.
     */
    public static void clickButton(final Game game, final String text) {
        // The button is looked up again on libGDX's thread before the click, because the stage may
        // have been rebuilt since the wait ended.
        waitUntil("a button " + text, () -> button(stage(game), text) != null);
        onGdx(() -> click(button(stage(game), text)));
    }

    /**
     * The button that shows the given text, or null.
     */
    public static Button button(Stage stage, String text) {
        for (Actor actor : actors(stage)) {
            // Only text buttons and image-text buttons are matched, by their label's exact text.
            Label label = actor instanceof TextButton ? ((TextButton) actor).getLabel()
                    : actor instanceof ImageTextButton ? ((ImageTextButton) actor).getLabel() : null;
            if (label != null && label.getText().toString().equals(text)) {
                return (Button) actor;
            }
        }
        return null;
    }

    /**
     * The images that show the given region of the game's images.
     */
    public static List<Image> images(Stage stage, String regionName) {
        TextureRegion region = Assets.imagesSkin.getRegion(regionName);
        List<Image> images = new ArrayList<>();
        for (Actor actor : actors(stage)) {
            // Regions are compared by identity with the skin's region, so an image matches only
            // when it draws that very region object.
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == region) {
                images.add((Image) actor);
            }
        }
        return images;
    }

    /**
     * The first image that shows the given region, or null.
     */
    public static Image image(Stage stage, String regionName) {
        List<Image> images = images(stage, regionName);
        return images.isEmpty() ? null : images.get(0);
    }

    public static boolean shows(Stage stage, String text) {
        for (Actor actor : actors(stage)) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Presses and releases the actor in its middle, as a finger does.
     */
    public static void click(Actor actor) {
        // The down and up events are fired at the actor itself at its middle in stage coordinates,
        // bypassing the stage's hit test.
        Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        fire(actor, InputEvent.Type.touchDown, middle);
        fire(actor, InputEvent.Type.touchUp, middle);
    }

    /**
     * Drags the actor up by the given distance, in small steps as a finger does, and lets it go.
     */
    public static void dragUp(Actor actor, float distance) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        fire(actor, InputEvent.Type.touchDown, point);
        // Moves in 10-unit steps until at least the distance is covered. For example, 25 gives
        // three drag events and ends 30 units higher.
        for (float moved = 0; moved < distance; moved += 10) {
            point.y += 10;
            fire(actor, InputEvent.Type.touchDragged, point);
        }
        fire(actor, InputEvent.Type.touchUp, point);
    }

    public static void pressBack(Stage stage) {
        InputEvent event = new InputEvent();
        event.setType(InputEvent.Type.keyUp);
        event.setStage(stage);
        // The BACK key-up is fired at the stage root, where screens handle it with listeners on
        // the root.
        event.setKeyCode(com.badlogic.gdx.Input.Keys.BACK);
        stage.getRoot().fire(event);
    }

    private static void fire(Actor actor, InputEvent.Type type, Vector2 stagePosition) {
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(actor.getStage());
        event.setStageX(stagePosition.x);
        event.setStageY(stagePosition.y);
        // Pointer 0 and button 0 make the event look like a single finger's touch.
        event.setPointer(0);
        event.setButton(0);
        actor.fire(event);
    }
}
