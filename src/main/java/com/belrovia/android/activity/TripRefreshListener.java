/*
 * Pull-to-refresh on the trip search list reruns the search through TripSearchActivity.search.
 */
package com.belrovia.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**行程刷新事件*/
final class TripRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    
    final TripSearchActivity activity;
    
    TripRefreshListener(TripSearchActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Pull-to-refresh searches again from the first page.
     */
    @Override
    public void onRefresh() {
        // This is the same argument that TripSearchClickListener passes.
        activity.search(0);
    }
}
