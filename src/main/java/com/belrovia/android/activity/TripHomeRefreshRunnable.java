/*
 * Runnable that stops the trip home screen's swipe-refresh spinner by setting refreshing to false.
 */
package com.belrovia.android.activity;

final class TripHomeRefreshRunnable implements Runnable {

    final TripHomeActivity activity;

    TripHomeRefreshRunnable(TripHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.refreshLayout.setRefreshing(false);
    }
}
