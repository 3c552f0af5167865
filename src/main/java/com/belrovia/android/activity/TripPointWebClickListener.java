/*
 * Opens the activity's moreUrl in WebActivity on click; a null moreUrl does nothing, while an
 * empty one is still passed on.
 */
package com.belrovia.android.activity;

import android.view.View;

/**
 * 网页浏览监听器
 * 
 *
 */
final class TripPointWebClickListener implements View.OnClickListener {
    final TripPointListActivity activity;
    
    TripPointWebClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onClick(View v) {
		if(activity.moreUrl != null) {
			WebActivity.open(activity, activity.moreUrl);
		}
	}
}
