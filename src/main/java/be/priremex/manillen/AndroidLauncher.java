/*
 * Android entry activity: it builds a GameHelper and an AndroidActionHandler around it, hands the
 * handler to ManillenAppGame, and starts the libGDX application. Each lifecycle callback logs
 * itself and forwards to the helper and the handler. In onActivityResult the GameHelper sees the
 * result first, then the handler sees it through its IOnActivityResultListener side.
 */
package be.priremex.manillen;

import android.content.Intent;
import android.os.Bundle;

import be.priremex.manillen.gpgs.AndroidActionHandler;
import be.priremex.manillen.gpgs.IOnActivityResultListener;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.example.games.basegameutils.GameHelper;

public class AndroidLauncher extends AndroidApplication {

	private static String TAG = AndroidLauncher.class.toString();

	private GameHelper gameHelper;
	private AndroidActionHandler handler;
	private IOnActivityResultListener onActivityResultListener;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gameHelper = new GameHelper(this, 1);
		gameHelper.enableDebugLog(ManillenAppGame.DEBUG_LOG);
		handler=new AndroidActionHandler(this, gameHelper);
		// The same handler object also receives activity results, so this field is non-null once
		// onCreate has run.
		onActivityResultListener=handler;

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		ManillenAppGame game = new ManillenAppGame(handler);

		// initialize sets up Gdx.app, which onStart and every other callback below use for
		// logging.
		initialize(game, config);

		// The helper is set up only after the game and its libGDX backend exist.
		gameHelper.setup(handler);
	}

	@Override
	protected void onStart () {
		// The log level is set before the first Gdx.app.log call, so DEBUG_LOG decides whether any
		// lifecycle line is printed.
		Gdx.app.setLogLevel(ManillenAppGame.DEBUG_LOG ? Application.LOG_DEBUG : Application.LOG_NONE);
		Gdx.app.log(TAG, "--- ACTIVITY onStart ---");
		super.onStart();
		gameHelper.onStart(this);
	}

	@Override
	protected void onStop () {
		Gdx.app.log(TAG, "--- ACTIVITY onStop ---");
		// The handler is stopped before the activity and the GameHelper are.
		handler.onStop();
		super.onStop();
		gameHelper.onStop();
	}

	@Override
	protected void onDestroy () {
		Gdx.app.log(TAG, "--- ACTIVITY onDestroy ---");
		if (handler!=null)
			handler.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume () {
		Gdx.app.log(TAG, "--- ACTIVITY onResume ---");
		super.onResume();
	}

	@Override
	protected void onPause () {
		Gdx.app.log(TAG, "--- ACTIVITY onPause ---");
		super.onPause();
	}

	@Override
	protected void onActivityResult (int request, int response, Intent data) {
		Gdx.app.log(TAG, "--- ACTIVITY onActivityResult ---");
		super.onActivityResult(request, response, data);
		gameHelper.onActivityResult(request, response, data);

		if (onActivityResultListener!=null)
			onActivityResultListener.onActivityResult(request, response, data);

	}
}
