/*
 * Runs on a background thread and posts a message with what set to 1 to the activity's handler
 * once a second, so each tick is handled on the handler's thread.
 */
package com.belrovia.android.activity;

import android.os.Message;

final class CountdownRunnable implements Runnable
{
    final com.belrovia.android.activity.ImageBrowserActivity activity;
    CountdownRunnable(final ImageBrowserActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {    	
        // The loop ends only when the activity's pending flag becomes true, because any exception
        // thrown during a pass is swallowed.
        while (!activity.pending) {
        	try {
        		Message m = new Message();
        		m.what = 1;
        		activity.handler.sendMessage(m);
        		Thread.sleep(1000);
        	} catch (Exception e) {        		
        	}
        }
    }
}
