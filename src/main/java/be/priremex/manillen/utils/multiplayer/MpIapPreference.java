/*
 * Persists one boolean flag, read by ownsMpIap and written by setOwnsMpIap, in a named libGDX
 * Preferences store opened lazily on first access.
 */
package be.priremex.manillen.utils.multiplayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class MpIapPreference {
	private static Preferences _preferences;
	private static String _preferenceName = "com.example.manillen.mpiap";
	private static String _preferenceKey = "mpiap";
	
	private static Preferences singleton() {
		if (_preferences == null) {
			_preferences = Gdx.app.getPreferences(_preferenceName);
		}
		return _preferences;
	}
	
	public static boolean ownsMpIap() {
		// Returns false until a value has been stored.
		return singleton().getBoolean(_preferenceKey, false);
	}
	
	public static void setOwnsMpIap(boolean ownsIt) {
		singleton().putBoolean(_preferenceKey, ownsIt);
		// flush writes the change to storage; without it the value may not survive a restart.
		singleton().flush();
	}
}
