/*
 * Pull-to-refresh listener that asks TripApplyListActivity to request the apply list again
 * whenever the swipe layout triggers a refresh.
 */
package com.belrovia.android.fleet;

import android.support.v4.widget.SwipeRefreshLayout;

final class TripApplyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TripApplyListActivity activity;

    TripApplyRefreshListener(TripApplyListActivity tripApplyListActivity) {
        this.activity = tripApplyListActivity;
    }

    @Override
    public final void onRefresh() {
        TripApplyListActivity.requestApplyList(activity);
    }
}
