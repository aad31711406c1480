/*
 * Holds the screen size, scale ratios against a 480 by 800 base, and list item sizes as static
 * values that other code reads after getDisplayScreen has filled them in.
 */
package net.bravozo.ketruyenbenghe.config;

import android.app.Activity;

public class Config {
	// so du kinh thuoc
	public static int SCREENWIDTH = 480, SCREENHEIGHT = 800;
	// so du kinh thuoc trong man hinh
	private static float RATIO_HEIGHT = 1, RATIO_WIDTH = 1;
	public static int ITEM_WIDTH = 250, ITEM_HEIGHT = 37;
	public static int ITEM_NHO_WIDTH = 220, ITEM_NHO_HEIGHT = 37, title = 100;

	public static void getDisplayScreen(Activity mActivity) {
		SCREENWIDTH = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		SCREENHEIGHT = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		// The ratios compare the screen to the 480x800 base, so a 720x1280 screen gives 1.5 wide
		// and 1.6 high. Until this method runs, both getters return 1.
		RATIO_WIDTH = (float) SCREENWIDTH / 480;
		RATIO_HEIGHT = (float) SCREENHEIGHT / 800;
		// nem 1
		if ((SCREENWIDTH >= 1280) && (SCREENHEIGHT >= 800)) {
			ITEM_WIDTH = 650;
			ITEM_HEIGHT = 66;

		}
		// nem 2
		else if ((SCREENWIDTH >= 600) && (SCREENHEIGHT >= 1024)) {
			ITEM_WIDTH = 400;
			ITEM_HEIGHT = 37;
			ITEM_NHO_WIDTH = 340;
			ITEM_NHO_HEIGHT = 37;
			title = 100;
		}
	}

	public static float getRatioWidth() {
		return RATIO_WIDTH;
	}

	public static float getRatioHeight() {
		return RATIO_HEIGHT;
	}

}
