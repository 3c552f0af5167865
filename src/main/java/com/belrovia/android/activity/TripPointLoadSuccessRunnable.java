/*
 * On the UI thread, hands the loaded trip point to the edit activity's showTripPoint; the load
 * task posts it only for a non-null entity.
 */
package com.belrovia.android.activity;

import com.belrovia.android.entity.TripPointEntity;

/**
 * 显示行程点成功线程
 * 
 *
 */
final class TripPointLoadSuccessRunnable implements Runnable {
    final TripPointLoadTask task;
    private final TripPointEntity entity;
    
    TripPointLoadSuccessRunnable(TripPointLoadTask task, TripPointEntity entity) {
        this.task = task;
        this.entity = entity;
    }
    
	@Override
	public final void run() {
		task.activity.showTripPoint(entity);
	}
}
