/*
 * On each connectivity broadcast it refreshes the shared NetworkStateMonitor state before asking
 * the application to retry loading more content.
 */
package com.belrovia.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrovia.android.BaseApplication;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        NetworkStateMonitor.getInstance().refresh();
        BaseApplication.getInstance().notifyLoadMore();
    }
}
