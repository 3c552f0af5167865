package com.belrovia.android.activity.maintabs;

import android.os.Handler;
import android.os.Message;

/** Handler that updates the MyHome list on the UI thread when message 1 arrives */
final class MyHomeHandler extends Handler {

    final MyHomeActivity owner;

    MyHomeHandler(MyHomeActivity activity) {
        owner = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message 1, sent by the poll task, is acted on. Other codes are ignored.
        switch (msg.what) {
            case 1:
                // The swipe layout update is posted to the UI thread.
                owner.runOnUiThread(new MyHomeRefreshRunnable(this));
                break;
        }
    }
}
