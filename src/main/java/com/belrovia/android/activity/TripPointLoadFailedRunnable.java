/*
 * On the UI thread after a failed load, shows a toast and closes the edit activity's loading
 * dialog.
 */
package com.belrovia.android.activity;

/**
 * 显示行程点失败线程
 * 
 *
 */
final class TripPointLoadFailedRunnable implements Runnable {
    final TripPointLoadTask task;
    
    TripPointLoadFailedRunnable(TripPointLoadTask task) {
        this.task = task;
    }
    
	@Override
	public final void run() {
        task.activity.showCustomToast("数据加载失败。");
		task.activity.loadingDialog.dismiss();
	}
}
