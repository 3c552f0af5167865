package com.belrovia.android.util;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

/**
 * Listens for connectivity changes while the app runs (NetStateReceiver) and keeps
 * NetworkStateMonitor up to date.
 */
public final class NetStateService extends Service {
	private NetStateReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new NetStateReceiver(this);
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
