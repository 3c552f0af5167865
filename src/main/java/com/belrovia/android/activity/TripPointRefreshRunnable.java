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
	 * Calls a() on the activity's swipeLayout when run.
	 */
	@Override
	public final void run() {
		activity.swipeLayout.a();
	}
}
