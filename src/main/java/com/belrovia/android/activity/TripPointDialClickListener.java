/*
 * Opens the phone dialer with the trip's hotline after a tel: prefix; ACTION_DIAL lets the user
 * confirm before calling. A null or empty hotline does nothing, and trip must already be loaded.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打电话监听器
 * 
 *
 */
final class TripPointDialClickListener implements View.OnClickListener {
    final TripPointListActivity activity;
    
    TripPointDialClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onClick(View v) {
		if(activity.trip.hotline != null && !"".equals(activity.trip.hotline)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.trip.hotline));
			activity.startActivity(intent);
		}
	}
}
