/*
 * Holds the two text lines of a POI row, so PoiListAdapter.getView fills a recycled row without
 * calling findViewById again.
 */
package com.belrovia.android.activity;

import android.widget.TextView;

public final class PoiViewHolder {
	TextView line1;
	TextView line2;
	final PoiListAdapter adapter;
	
	public PoiViewHolder(PoiListAdapter adapter) {
		this.adapter = adapter;
	}
}
