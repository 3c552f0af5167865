package com.belrovia.android.activity;

final class MomentDetailRunnable implements Runnable {

	final MomentDetailActivity momentDetailActivity;
	
	MomentDetailRunnable(MomentDetailActivity momentDetailActivity) {
		this.momentDetailActivity = momentDetailActivity;
	}

	/**
	 * Runs swipeLayout.refresh(). As a Runnable it can be posted to run later.
	 */
	@Override
	public void run() {
		momentDetailActivity.swipeLayout.refresh();
	}

}
