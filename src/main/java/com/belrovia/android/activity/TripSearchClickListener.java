/*
 * Runs a fresh trip search by calling search with 0, the same entry point that pull-to-refresh
 * uses.
 */
package com.belrovia.android.activity;

import android.view.View;

/**搜索按钮事件*/
final class TripSearchClickListener implements View.OnClickListener {
    
    final TripSearchActivity activity;
    
    TripSearchClickListener(TripSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.search(0);
    }
}
