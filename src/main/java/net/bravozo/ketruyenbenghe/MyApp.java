/*
 * Base activity whose onCreate makes the window full screen without a title and then hands itself
 * to Config.getDisplayScreen, so the display size is recorded on every screen built on it.
 */
package net.bravozo.ketruyenbenghe;

import android.app.Activity;
import android.os.Bundle;

import net.bravozo.ketruyenbenghe.config.Config;
import net.bravozo.ketruyenbenghe.util.UtilActivity;

/**
 * Base of the app's screens: full screen without a title, and the screen size read into Config.
 */
public class MyApp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// before any content is set, as requestWindowFeature needs
		UtilActivity.requestWindowFeature(this);
		super.onCreate(savedInstanceState);
		Config.getDisplayScreen(this);
	}
}
