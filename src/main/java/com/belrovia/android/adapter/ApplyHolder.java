/*
 * Holds the image view of one apply grid cell for ApplyAdapter.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;

public final class ApplyHolder {
	public ImageView image;
}
