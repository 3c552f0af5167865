/*
 * Holds the date, day-step and separator views of one timeline group row.
 * TripPointExpandableAdapter builds a new holder each time it inflates a group row.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
	public TextView dateView;
	public TextView stepView;
	public ImageView topSeparator;
	public ImageView bottomSeparator;
	
	final TripPointExpandableAdapter adapter;
	
	private GroupViewHolder(TripPointExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	GroupViewHolder(TripPointExpandableAdapter adapter, byte unused) {
		this(adapter);
	}
}
