/*
 * Row view cache for SimpleGridAdapter, holding the text and icon views of one grid cell.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;

import com.belrovia.android.view.HandyTextView;

final class GridItemHolder {
	final SimpleGridAdapter adapter;
	HandyTextView textView;
	ImageView iconView;

	GridItemHolder( final SimpleGridAdapter adapter ) {
		this.adapter = adapter;
	}
}
