package com.belrovia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

/**
 * A picker wheel: a TosGallery over an adapter, one item selected at its centre.
 */
public class WheelView extends TosGallery {
	private BaseAdapter wheelAdapter;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWheelAdapter(BaseAdapter adapter) {
		wheelAdapter = adapter;
		setAdapter(adapter);
	}

	public BaseAdapter getWheelAdapter() {
		return wheelAdapter;
	}

	public void setCurrentItem(int index) {
		setSelectedIndex(index);
	}
}
