package com.belrovia.android.fleet;

/**
 * Runnable that calls the refresh layout's a() when run.
 */
final class TripApplyLoadTask implements Runnable {
    final TripApplyListActivity activity;

    TripApplyLoadTask(TripApplyListActivity tripApplyListActivity) {
        this.activity = tripApplyListActivity;
    }

    @Override
    public final void run() {
        activity.swipeRefreshLayout.a();
    }
}
