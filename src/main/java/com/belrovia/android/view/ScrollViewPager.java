package com.belrovia.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose page change listener is set with setPageChangeListener.
 */
public class ScrollViewPager extends ViewPager {
	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageChangeListener(OnPageChangeListener listener) {
		setOnPageChangeListener(listener);
	}
}
