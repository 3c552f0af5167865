/*
 * Holds the title and background strip of one section header built by
 * TripHomeExpandableAdapter.getGroupView.
 */
package com.belrovia.android.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final  class TripHomeGroupHolder {
	public LinearLayout background;
	public TextView title;
	final TripHomeExpandableAdapter outer;

	TripHomeGroupHolder(TripHomeExpandableAdapter outer) {
		this.outer = outer;
	}
}
