package com.belrovia.android.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of the device, read once a screen is created (init).
 */
public final class DisplayUtil {
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static float density = 1.0f;

	public static void init(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * The height of one list row or bar, 50dp in pixels: 150 at density 3.
	 */
	public static int getDefaultItemSize() {
		return (int) (50 * density + 0.5f);
	}
}
