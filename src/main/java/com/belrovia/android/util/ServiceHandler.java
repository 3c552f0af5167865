/*
 * A Handler owned by OfflineMapManager that reacts to message 2003 and passes every other message
 * to the default handling. With a network connection that is Wi-Fi, it starts the current city's
 * download only if the owner is ready; without Wi-Fi or any network, it pauses all downloads.
 */
package com.belrovia.android.util;

import android.os.Handler;
import android.os.Message;

import com.belrovia.android.api.ApiClient;

final class ServiceHandler extends Handler {

    final OfflineMapManager owner;

    ServiceHandler(OfflineMapManager owner) {
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2003:
                if (ApiClient.getInstance().isNetworkAvailable()
                        && ApiClient.getInstance().isWifi()) {

                    // While the owner is not ready, Wi-Fi does nothing, and nothing is paused
                    // either.
                    if (owner.ready) {
                        OfflineMapManager.downloadCurrentCity(owner);
                    }
                } else {
                    OfflineMapManager.pauseAll(owner);
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
