/*
 * Caches the name TextView of one search grid cell; the adapter stores it in the cell's tag.
 */
package com.belrovia.android.adapter;

import android.widget.TextView;

/**
 * Grid项视图持有人
 * 
 */
public final class SearchTypeViewHolder {
	
	final SearchTypeAdapter adapter;
	public SearchTypeViewHolder(SearchTypeAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView nameView;
}
