/*
 * Background body of an apply request: posts the success runnable to the UI thread, or the failure
 * runnable if that posting throws. The field named task holds the list activity.
 */
package com.belrovia.android.activity;

/**
 * 申请任务
 * 
 *
 */
final class TripPointApplyTask implements Runnable {
	private final int tripId;
	
    final TripPointListActivity task;
    
    TripPointApplyTask(TripPointListActivity task, int tripId) {
        this.task = task;
		this.tripId = tripId;
    }
    
	@Override
	public final void run() {
		try {
			task.runOnUiThread(new TripPointApplySuccessRunnable(this, tripId));
		} catch (Exception e) {
			task.runOnUiThread(new TripPointApplyFailedRunnable(this));
		}
	}
}
