/*
 * Opens the trip edit flow for the list activity's current tripId when the view is clicked.
 */
package com.belrovia.android.activity;

import android.view.View;

final class TripPointApplyClickListener implements View.OnClickListener {

    final TripPointListActivity activity;
    
    TripPointApplyClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onClick(View v) {
		TripPointListActivity.openTripEdit(activity, activity.tripId) ;
	}

}
