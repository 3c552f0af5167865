/*
 * Background thread started once groups and contacts count as synced; its only job is telling the
 * chat helper to begin delivering events.
 */
package com.belrovia.android.activity.maintabs;

import com.easemob.applib.controller.HXSDKHelper;

final class ReceiveEventsThread extends Thread {

    final ConnectionStateListener connectionListener;

    ReceiveEventsThread(ConnectionStateListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    @Override
    public final void run() {
        HXSDKHelper.getInstance().notifyForRecevingEvents();
    }
}
