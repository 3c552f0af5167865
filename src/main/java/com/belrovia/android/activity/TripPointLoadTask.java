/*
 * Loads the trip point for the edit activity's tripPointId from TripCacheManager and posts the
 * result to the UI thread.
 */
package com.belrovia.android.activity;

import com.belrovia.android.entity.TripPointEntity;
import com.belrovia.android.util.TripCacheManager;

/**
 * 加载行程点任务
 * 
 *
 */
final class TripPointLoadTask implements Runnable {
    final TripPointEditActivity activity;
    
    TripPointLoadTask(TripPointEditActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void run() {
		try {
			TripPointEntity tripPoint = TripCacheManager.getInstance().getTripPoint(activity.tripPointId);
			// A null entity posts nothing, so neither the display nor the failure toast runs; any
			// exception posts the failure runnable instead.
			if(tripPoint != null) {
				activity.runOnUiThread(new TripPointLoadSuccessRunnable(this, tripPoint));
			}
		} catch (Exception e) {
        	activity.runOnUiThread(new TripPointLoadFailedRunnable(this));
		} 
	}
}
