/*
 * Holds the AI thread's response and posts itself to the libGDX app, so a subclass's run handles
 * the response on the rendering thread.
 */
package be.priremex.manillen.opponent;

import be.priremex.manillen.opponent.response.Response;

import com.badlogic.gdx.Gdx;

public abstract class OpponentResponseHandler implements Runnable {
    protected Response response;

    public void handleResponse(Response response){
        this.response = response;
        Gdx.app.postRunnable(this);
    }

    @Override
    public abstract void run();
}
