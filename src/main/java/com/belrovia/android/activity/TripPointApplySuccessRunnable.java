/*
 * On the UI thread after an apply, removes the trip's record from TripCacheManager using the id
 * captured at construction, then closes the list activity's progress dialog.
 */
package com.belrovia.android.activity;

import com.belrovia.android.util.TripCacheManager;

/**
 * 申请报名成功界面处理线程
 * 
 *
 */
final class TripPointApplySuccessRunnable implements Runnable {
    private final int tripId;
    final TripPointApplyTask task;
    
    TripPointApplySuccessRunnable(TripPointApplyTask task, int tripId) {
        this.task = task;
        this.tripId = tripId;
    }
    
	@Override
	public final void run() {
		TripCacheManager.getInstance().evictTripRecord(tripId);

    	task.task.progressDialog.dismiss();
	}
}
