/*
 * Plain view cache for a layout row: title and content text, top and bottom line views, and header
 * and body containers.
 */
package com.belrovia.android.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LayoutHolder {
	TextView titleView;
	TextView contentView;
	View topLine;
	View bottomLine;
	LinearLayout headerLayout;
	LinearLayout bodyLayout;

	private LayoutHolder() {
	}

	// package-level entry to the private constructor
	LayoutHolder( byte unused ) {
		this();
	}
}
