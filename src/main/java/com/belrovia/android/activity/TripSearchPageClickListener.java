/*
 * Asks for another page of trip results by passing the activity's current totalPages value to
 * search as the page argument.
 */
package com.belrovia.android.activity;

import android.view.View;

/**加载下一页按钮事件*/
final class TripSearchPageClickListener implements View.OnClickListener {
    
    final TripSearchActivity activity;
    
    TripSearchPageClickListener(TripSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.search(activity.totalPages);
    }
}
