/*
 * Row view cache for DialogListAdapter, holding the text and icon views looked up from one list
 * row.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;

import com.belrovia.android.view.HandyTextView;

final class DialogItemHolder {
	final DialogListAdapter adapter;
	HandyTextView textView;
	ImageView iconView;

	DialogItemHolder( final DialogListAdapter adapter ) {
		this.adapter = adapter;
	}
}
