/*
 * Wraps another IActionListener so that each event is not forwarded at once but queued with
 * Gdx.app.postRunnable, which runs it on the libGDX rendering thread in a later frame. Events can
 * therefore be fired from any thread, while the wrapped listener only sees them on that single
 * thread, in the order they were posted. Every method follows the same pattern: capture the
 * arguments, post a Runnable, and call the matching method inside it.
 */
package be.priremex.manillen.gpgs.listener;

import be.priremex.manillen.gpgs.Participant;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

public class ActionListenerDecorator implements IActionListener {
    /**
     * Read inside the posted Runnables on the rendering thread; volatile makes the value set in
     * the constructor visible there.
     */
    private volatile IActionListener listenerToDecorate;

    public ActionListenerDecorator(IActionListener listenerToDecorate){
        this.listenerToDecorate = listenerToDecorate;
    }

    @Override
    public void onStop() {
        // postRunnable returns at once, so onStop returns before the wrapped listener has reacted;
        // code that depends on that reaction must itself run later on the rendering thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listenerToDecorate.onStop();
            }
        });
    }

    @Override
    public void onLogin() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listenerToDecorate.onLogin();
            }
        });
    }

    @Override
    public void onLogout() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listenerToDecorate.onLogout();
            }
        });
    }

    @Override
    public void onRoomCreationSuccess() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listenerToDecorate.onRoomCreationSuccess();
            }
        });
    }

    @Override
    public void onRoomCreationFailure() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listenerToDecorate.onRoomCreationFailure();
            }
        });
    }

    @Override
    public void onRoomConnectionSuccess(final ArrayList<Participant> participants) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listenerToDecorate.onRoomConnectionSuccess(participants);
            }
        });
    }

    @Override
    public void onRoomConnectionFailure() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listenerToDecorate.onRoomConnectionFailure();
            }
        });
    }

    @Override
    public void onRoomDisconnected() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listenerToDecorate.onRoomDisconnected();
            }
        });
    }

    @Override
    public void onMultiplayerInAppPurchaseBought(final boolean forSelf) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                listenerToDecorate.onMultiplayerInAppPurchaseBought(forSelf);
            }
        });
    }

    @Override
    public String toString() {
        // Names the wrapped listener's class: wrapping an instance of class Foo gives "Foo
        // (decorated)".
        return listenerToDecorate.getClass().getSimpleName() + " (decorated)";
    }
}
