/*
 * Closes the trip point list screen by finishing its activity when the back button is clicked.
 */
package com.belrovia.android.activity;

import android.view.View;

/**
 * 后退按钮监听器
 * 
 *
 */
final class TripPointBackClickListener implements View.OnClickListener {
    final TripPointListActivity activity;
    
    TripPointBackClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
