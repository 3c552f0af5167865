package com.belrovia.android.activity;

/**
 * 刷新线程
 * 
 *
 */
final class TripPointRefreshRunnable implements Runnable {
    final TripPointListActivity activity;
    
    TripPointRefreshRunnable(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	/**
	 * Stops the swipe refresh indicator when run.
	 */
	@Override
	public final void run() {
		activity.swipeLayout.setRefreshing(false);
	}
}
