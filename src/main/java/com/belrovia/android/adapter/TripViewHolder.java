/*
 * Caches the image and text views of one trip row for TripListAdapter2, which keeps it in the
 * row's tag.
 */
package com.belrovia.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 视图持有人
 * 
 */
final class TripViewHolder {
	ImageView bgImage;
	TextView statusView;
	TextView titleView;
	TextView infoView;
	TextView applyView;
	TextView rmbView;
	TextView budgetView; // 预算
	TextView memberView; // 参团人数
	private TripViewHolder() {
	}

	TripViewHolder(byte unused) {
		this();
	}
}
