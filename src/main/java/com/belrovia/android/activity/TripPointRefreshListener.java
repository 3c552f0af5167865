/*
 * Forwards a swipe-to-refresh gesture to the list activity's refreshTripState.
 */
package com.belrovia.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 行程点刷新操作监听器
 * 
 *
 */
final class TripPointRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TripPointListActivity activity;
    
    TripPointRefreshListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onRefresh() {
		activity.refreshTripState();
	}
}
