/*
 * Scales a dip value by display density and returns it unrounded, unlike AppUtils.dipToPx.
 */
package com.belrovia.android.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */

public final class DisplayUtils {

	public static float dipToPixelFloat(Context context, float dip) {
		return context.getResources().getDisplayMetrics().density * dip;
	}

}
