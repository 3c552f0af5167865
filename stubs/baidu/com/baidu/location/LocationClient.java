package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK's client (the device position can't be had here). After start()
 * and then every scan span it reports, on the main thread, the position in the Java system
 * property "ichehi.location" = "latitude,longitude,city,address" (city and address may be left
 * out; they are reported only when the options ask for an address). Nothing is reported while
 * the setting is empty or unreadable.
 */
public class LocationClient {
    public static final String SETTING = "ichehi.location";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readSetting(option.needAddress);
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    static BDLocation readSetting(boolean withAddress) {
        String value = System.getProperty(SETTING, "").trim();
        if (value.length() == 0) {
            return null;
        }
        String[] parts = value.split(",", 4);
        if (parts.length < 2) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            String city = withAddress && parts.length > 2 ? parts[2].trim() : null;
            String address = withAddress && parts.length > 3 ? parts[3].trim() : null;
            return new BDLocation(latitude, longitude, city, address);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
