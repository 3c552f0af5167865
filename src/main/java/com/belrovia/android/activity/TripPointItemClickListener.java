/*
 * Handles taps in the apply list: the share entry runs the share flow, and any other entry opens
 * the fleet TripApplyListActivity for the trip.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.bolaa.ichehi.R;
import com.belrovia.android.adapter.ApplyHolder;
import com.belrovia.android.util.AppPrefs;

/**
 * 申请列表项点击监听器
 * 
 *
 */
final class TripPointItemClickListener implements AdapterView.OnItemClickListener {
    final TripPointListActivity activity;
    
    TripPointItemClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ApplyHolder applyHolder = (ApplyHolder)view.getTag();
		// The share entry is recognized by an image tag equal to Integer -1. On the first share
		// the prompt fades out and "TRIP_DETAIL_SHARED" is stored, which keeps
		// ShowControlsRunnable from showing it again.
		if(applyHolder.image.getTag().equals(-1)) {
			// 是“分享”项
			if(!AppPrefs.sharedInstance().contains("TRIP_DETAIL_SHARED")) {
				TripPointListActivity.showCtrl(activity.sharePromptLayout, false);
				activity.sharePromptLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.layout_alpha_out));
				AppPrefs.sharedInstance().put("TRIP_DETAIL_SHARED", 1);
			}
			
			TripPointListActivity.share(activity);
		}
		else {
			com.belrovia.android.fleet.TripApplyListActivity.start(activity, activity.tripId);
		}
	}
}
