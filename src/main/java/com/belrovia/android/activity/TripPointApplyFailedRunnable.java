/*
 * On the UI thread, closes the list activity's progress dialog, reached through the apply task's
 * task field, and shows a failure toast.
 */
package com.belrovia.android.activity;

/**
 * 申请报名失败界面线程
 * 
 *
 */
final class TripPointApplyFailedRunnable implements Runnable {
    final TripPointApplyTask task;
    
    TripPointApplyFailedRunnable(TripPointApplyTask task) {
        this.task = task;
    }
    
	@Override
	public final void run() {
		task.task.progressDialog.dismiss();
		task.task.showCustomToast("发送申请报名失败");
	}
}
