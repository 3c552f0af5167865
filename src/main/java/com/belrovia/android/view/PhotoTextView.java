package com.belrovia.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page counter text ("2/5") over the image browser.
 */
public class PhotoTextView extends HandyTextView {
	public PhotoTextView(Context context) {
		super(context);
	}

	public PhotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
