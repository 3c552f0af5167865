/*
 * Click handler that loads more replies on the moment detail screen. It calls
 * MomentDetailActivity.loadReplies with the activity and its current totalCount.
 */
package com.belrovia.android.activity;

import android.view.View;

final class MomentDetailActionClickListener implements View.OnClickListener {

	final MomentDetailActivity momentDetailActivity;
	
	MomentDetailActionClickListener(MomentDetailActivity momentDetailActivity) {
		this.momentDetailActivity = momentDetailActivity;
	}

	@Override
	public void onClick(View v) {
		MomentDetailActivity.loadReplies(momentDetailActivity, momentDetailActivity.totalCount);
	}

}
