/*
 * Makes an activity full-screen with no title bar.
 */
package net.bravozo.ketruyenbenghe.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class UtilActivity {
	/**
	 * Call before the activity sets its content view, since Android rejects window feature
	 * requests made afterwards.
	 */
	public static void requestWindowFeature(Activity ctx){
		ctx.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ctx.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
