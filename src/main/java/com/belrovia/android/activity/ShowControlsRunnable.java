/*
 * Fades in the share prompt on the trip point list screen only while the "TRIP_DETAIL_SHARED"
 * preference key is absent and the share button is visible. The share click listeners store that
 * key, so the prompt stops appearing after the first share.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.bolaa.ichehi.R;
import com.belrovia.android.util.AppPrefs;

/**
 * 显示控件线程
 * 
 *
 */
final class ShowControlsRunnable implements Runnable {
    final TripPointListActivity activity;
    
    ShowControlsRunnable(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void run() {
		if(!AppPrefs.sharedInstance().contains("TRIP_DETAIL_SHARED") && activity.shareButton.getVisibility() == View.VISIBLE) {
			TripPointListActivity.showCtrl(activity.sharePromptLayout, true);
			activity.sharePromptLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.layout_alpha_in));
		}
	}
}
