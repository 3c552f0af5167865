/*
 * Share button click: on the first share it fades out the share prompt and stores
 * "TRIP_DETAIL_SHARED" so the prompt does not return, and it runs the activity's share flow on
 * every click.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.bolaa.ichehi.R;
import com.belrovia.android.util.AppPrefs;

/**
 * 切换控件监听器
 * 
 *
 */
final class TripPointToggleCtrlClickListener implements View.OnClickListener {
    final TripPointListActivity activity;
    
    TripPointToggleCtrlClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onClick(View v) {
		if(!AppPrefs.sharedInstance().contains("TRIP_DETAIL_SHARED")) {
			TripPointListActivity.showCtrl(activity.sharePromptLayout, false);
			activity.sharePromptLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.layout_alpha_out));
			AppPrefs.sharedInstance().put("TRIP_DETAIL_SHARED", 1);
		}
		
		TripPointListActivity.share(activity);
	}
}
