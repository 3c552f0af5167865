/*
 * Opens the activity's moreUrl in WebActivity when the link is clicked; only a null moreUrl is
 * skipped, so an empty one still opens.
 */
package com.belrovia.android.activity;

import android.view.View;

/**
 * 网页链接监听器
 * 
 *
 */
final class TripPointWebLinkClickListener implements View.OnClickListener {
    final TripPointListActivity activity;
    
    TripPointWebLinkClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onClick(View v) {
		if(activity.moreUrl != null) {
			WebActivity.open(activity, activity.moreUrl);
		}
	}
}
