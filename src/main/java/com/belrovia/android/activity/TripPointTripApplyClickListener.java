/*
 * Opens the fleet TripApplyListActivity for the list activity's tripId when the view is clicked.
 */
package com.belrovia.android.activity;

import android.view.View;

final class TripPointTripApplyClickListener implements View.OnClickListener {
    final TripPointListActivity activity;
    
    TripPointTripApplyClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onClick(View v) {
	    com.belrovia.android.fleet.TripApplyListActivity.start(activity, activity.tripId);
	}
}
