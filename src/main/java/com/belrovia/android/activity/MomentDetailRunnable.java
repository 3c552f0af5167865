package com.belrovia.android.activity;

final class MomentDetailRunnable implements Runnable {

	final MomentDetailActivity momentDetailActivity;
	
	MomentDetailRunnable(MomentDetailActivity momentDetailActivity) {
		this.momentDetailActivity = momentDetailActivity;
	}

	/**
	 * Shows the refresh spinner (swipeLayout.setRefreshing(true)). As a Runnable it can be posted to run later.
	 */
	@Override
	public void run() {
		momentDetailActivity.swipeLayout.setRefreshing(true);
	}

}
