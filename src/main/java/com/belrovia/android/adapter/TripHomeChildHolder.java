/*
 * Groups the child views of one list-style recommendation row, filled by
 * TripHomeExpandableAdapter.fillChildView and set as that row's tag.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TripHomeChildHolder {
	LinearLayout divider;
	ImageView image;
	TextView title;
	TextView rmb;
	TextView applyText;
	TextView budget;
	TextView info;
	TextView member;
	
	final TripHomeExpandableAdapter outer;

	TripHomeChildHolder(TripHomeExpandableAdapter outer) {
		this.outer = outer;
	}
}
