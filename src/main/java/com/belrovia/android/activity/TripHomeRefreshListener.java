/*
 * Swipe-to-refresh handler for the trip home screen. It starts a refresh through the static
 * TripHomeActivity.requestRefresh.
 */
package com.belrovia.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class TripHomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final TripHomeActivity activity;

    TripHomeRefreshListener(TripHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        TripHomeActivity.requestRefresh();
    }
}
