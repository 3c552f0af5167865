package com.belrovia.android.fleet;

/**
 * Runnable that ends the refresh animation of the swipe layout when run.
 */
final class TripApplyLoadTask implements Runnable {
    final TripApplyListActivity activity;

    TripApplyLoadTask(TripApplyListActivity tripApplyListActivity) {
        this.activity = tripApplyListActivity;
    }

    @Override
    public final void run() {
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
