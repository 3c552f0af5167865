/*
 * Clears the search keyword and type text, passes false for searchTypeLayout to showCtrl, then
 * calls exitIfEmpty on the activity.
 */
package com.belrovia.android.activity;

import android.view.View;

/**清除关键字事件*/
final class TripClearClickListener implements View.OnClickListener {
    
    final TripSearchActivity activity;
    
    TripClearClickListener(TripSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.tripKey = "";
        activity.tripTypeText.setText("");
        TripSearchActivity.showCtrl(activity.searchTypeLayout, false);
        // Called last, so it sees tripKey already emptied.
        activity.exitIfEmpty();
    }
}
