/*
 * Events a multiplayer session reports to the game: stopping, sign-in and sign-out, room creation
 * and connection outcomes, disconnection, and a multiplayer in-app purchase.
 */
package be.priremex.manillen.gpgs.listener;

import be.priremex.manillen.gpgs.Participant;

import java.util.ArrayList;

public interface IActionListener {
    void onStop();
    void onLogin();
    void onLogout();
    void onRoomCreationSuccess();
    void onRoomCreationFailure();
    void onRoomConnectionSuccess(final ArrayList<Participant> participants);
    void onRoomConnectionFailure();
    void onRoomDisconnected();
    void onMultiplayerInAppPurchaseBought(boolean forSelf);
}
