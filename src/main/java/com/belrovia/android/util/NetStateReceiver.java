/*
 * Reacts to any broadcast it receives by re-reading the connection state in NetworkStateMonitor
 * and then asking the application to load more.
 */
package com.belrovia.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrovia.android.BaseApplication;

final class NetStateReceiver extends BroadcastReceiver
{
    final NetStateService service;

    NetStateReceiver(NetStateService netStateService)
    {
        super();
        service = netStateService;
    }

    public final void onReceive(Context context, Intent intent)
    {
        NetworkStateMonitor.getInstance().refresh();
        BaseApplication.getInstance().notifyLoadMore();
    }
}
