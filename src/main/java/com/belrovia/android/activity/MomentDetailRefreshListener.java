/*
 * Connects the moment detail screen's SwipeRefreshLayout to MomentDetailActivity.refresh. The
 * listener holds only the activity it was built with and passes it to that static method.
 */
package com.belrovia.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class MomentDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final MomentDetailActivity momentDetailActivity;
	
	MomentDetailRefreshListener(MomentDetailActivity momentDetailActivity) {
		this.momentDetailActivity = momentDetailActivity;
	}

	/**
	 * Each swipe-to-refresh gesture reloads the details through MomentDetailActivity.refresh.
	 */
	@Override
	public void onRefresh() {
		MomentDetailActivity.refresh(momentDetailActivity);
	}

}
