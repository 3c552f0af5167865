/*
 * Keeps the current connection type as WIFI, MOBILE or NONE, read from ConnectivityManager by
 * refresh. The single instance refreshes when it is created, and isConnected refreshes again only
 * while the cached type is NONE.
 */
package com.belrovia.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrovia.android.BaseApplication;

public final class NetworkStateMonitor
{
    private static NetworkStateMonitor instance;
    private NetworkInfo.State wifiState;
    private NetworkInfo.State mobileState;
    private NetworkType type;

    public NetworkStateMonitor()
    {
        super();
        wifiState = null;
        mobileState = null;
        type = NetworkType.NONE;
    }

    public static NetworkStateMonitor getInstance()
    {
        if(instance == null)
        {
            instance = new NetworkStateMonitor();
            instance.refresh();
        }
        return instance;
    }

    public final boolean isConnected()
    {
        if(NetworkType.NONE == type)
        {
            refresh();
            // When the re-read finds a connection, the application is told to load more, as
            // NetStateReceiver also does.
            if(NetworkType.NONE != type)
                BaseApplication.getInstance().notifyLoadMore();
        }
        return NetworkType.NONE != type;
    }

    public final void refresh()
    {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.getActiveNetworkInfo();
        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wifiState = wifiNetInfo.getState();
        NetworkInfo mobileNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        mobileState = mobileNetInfo == null ? null : mobileNetInfo.getState();
        // MOBILE requires wifi not connected and a mobile state of CONNECTED. A device that
        // reports no mobile network info never becomes MOBILE.
        if(wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
            type = NetworkType.MOBILE;
        } else if(wifiState != null && mobileState != null && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState || (wifiState == null || NetworkInfo.State.CONNECTED != wifiState)) {
            type = NetworkType.NONE;
        } else {
            type = NetworkType.WIFI;
        }
    }

    public final NetworkType getType()
    {
        return type;
    }

}
