/*
 * Opens CommentActivity for one trip point when the clicked view is tapped. It uses the adapter's
 * context and the point id given at construction.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.activity.CommentActivity;

final class CommentImageClickListener implements View.OnClickListener {
	CommentImageClickListener(TripPointExpandableAdapter adapter, int tpId) {
		this.adapter = adapter;
		this.tpId = tpId;
	}

	private final int tpId;
	final TripPointExpandableAdapter adapter;

	@Override
	public void onClick(View v) {
		CommentActivity.start(adapter.context, tpId);
	}
}
