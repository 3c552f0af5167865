package com.belrovia.android.fleet;

import android.os.Message;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;

final class PeriodicRefreshTask implements Runnable {
    final TeamMapActivity activity;

    PeriodicRefreshTask(TeamMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    	// Runs until interrupted or the activity finishes. Each pass sleeps 1 s in playback or 10 s otherwise, then posts MSG_MAP_TIMER unless
    	// inactive, updating or offline outside playback. Other exceptions are
    	// swallowed.
    	while (!Thread.currentThread().isInterrupted() && !activity.isFinishing()) {
    	try {
    		// delay
    		if (activity.playbackMode) {
    			Thread.sleep(1 * 1000);
    		} else {
    			Thread.sleep(10 * 1000);
    		}

    		if (!activity.active()) {
    			continue;
    	
    		}
    		
    		// is there already an update in progress?
    		if (activity.updating) {
    			continue;
    		}

    		// if the app is not in playback mode, wait until device is connected to the net
    		if (!ApiClient.getInstance().isNetworkAvailable() && !activity.playbackMode) {
    			continue;
    		}
    		
    		Message msg = new Message();
    		msg.what = BaseActivity.MSG_MAP_TIMER;
    		activity.sendHandlerMessage(msg);
    		
    		
    	} catch (InterruptedException e) {
    		return;
    	} catch (Exception e) {
    	}
    }
    }
}
