/*
 * Click handler on the comment screen that opens the trip point list for the loaded trip point's
 * tripId. It acts only when a trip point is present and ExtraKeys.isPositive accepts tpId;
 * otherwise the click does nothing.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.belrovia.android.ExtraKeys;

final class TripPointClickListener implements View.OnClickListener {

	final CommentActivity commentActivity;
	
	TripPointClickListener(CommentActivity commentActivity) {
		this.commentActivity = commentActivity;
	}

	@Override
	public void onClick(View v) {
		if (commentActivity.tripPoint != null) {
			if (ExtraKeys.isPositive(commentActivity.tpId)) {
				TripPointListActivity.start(commentActivity, commentActivity.tripPoint.tripId);
			}
		}
	}

}
