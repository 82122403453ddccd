/*
 * Default IActionListener in which every event only writes its name to the libGDX log, so
 * subclasses need to override only the events they care about. An override that still wants the
 * log line calls super.
 */
package be.priremex.manillen.gpgs.listener;

import be.priremex.manillen.gpgs.Participant;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

public abstract class BaseActionListener implements IActionListener {

    /**
     * Built from the base class, so log lines from every subclass carry this same tag rather than
     * the subclass name.
     */
    private static String TAG = BaseActionListener.class.toString();

    public void onStop(){
        Gdx.app.log(TAG, "onStop");
    }

    public void onLogin(){
        Gdx.app.log(TAG, "onLogin");
    }

    public void onLogout(){
        Gdx.app.log(TAG, "onLogout");
    }

    public void onRoomCreationSuccess() {
        Gdx.app.log(TAG, "onRoomCreationSuccess");
    }

    public void onRoomCreationFailure() {
        Gdx.app.log(TAG, "onRoomCreationFailure");
    }

    public void onRoomConnectionSuccess(ArrayList<Participant> participants){
        Gdx.app.log(TAG, "onRoomConnectionSuccess");
    }

    public void onRoomConnectionFailure() {
        Gdx.app.log(TAG, "onRoomConnectionFailure");
    }

    public void onRoomDisconnected() {
        Gdx.app.log(TAG, "onRoomDisconnected");
    }

    public void onMultiplayerInAppPurchaseBought(boolean forSelf) {
        Gdx.app.log(TAG, "onMultiplayerInAppPurchaseBought(" + forSelf + ")");
    }
}
