/*
 * Owns the single offline map client and acts as its listener, passing state callbacks to the
 * offline map screen when one exists. The instance is built lazily: its constructor creates a
 * ServiceHandler and initializes the map, and the first getInstance call posts message 2003 to
 * that handler. downloadCurrentCity and pauseAll start or pause downloads and keep the downloading
 * flag in step with them.
 */
package com.belrovia.android.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.belrovia.android.activity.OfflineMapActivity;

import java.util.ArrayList;

public final class OfflineMapManager implements MKOfflineMapListener {
    static OfflineMapManager instance = null;
    /**
     * Set once the offline map has been initialized in the constructor.
     */
    boolean ready = false;
    MKOfflineMap offlineMap = null;
    boolean downloading = false;
    private Handler handler;

    private OfflineMapManager() {
        this.handler = new ServiceHandler(this);
        this.offlineMap = new MKOfflineMap();
        this.offlineMap.init(this);
        this.ready = true;
    }

    public static OfflineMapManager getInstance() {
        if(instance == null)
        {
            instance = new OfflineMapManager();
            Message message = new Message();
            message.what = 2003;
            // The message is posted only when the instance is created, not on later calls.
            instance.handler.sendMessage(message);
        }

        return instance;
    }

    /**
     * Starts downloading the offline maps matching the current city, without the "\u5e02" suffix.
     */
    static void downloadCurrentCity(OfflineMapManager manager) {
        // LocationTracker returns null here while its fix is invalid, and then no download starts.
        String city = LocationTracker.getInstance().getCity();
        if (!TextUtils.isEmpty(city)) {
            String cityName = city.replace("\u5e02", "");
            ArrayList<MKOLSearchRecord> records = manager.offlineMap.searchCity(cityName);
            if (records != null && records.size() != 0) {
                for (MKOLSearchRecord record : records) {
                    // Every matching record starts downloading. The downloading flag becomes true
                    // only when at least one record was found.
                    manager.offlineMap.start(record.cityID);
                }
                manager.downloading = true;
                return;
            }
        }
    }

    /**
     * Pauses every offline map download.
     */
    static void pauseAll(OfflineMapManager manager) {
        // The flag is cleared first, even when there is nothing to pause.
        manager.downloading = false;
        ArrayList<MKOLUpdateElement> elements = manager.offlineMap.getAllUpdateInfo();
        if (elements != null && elements.size() != 0) {
            for (MKOLUpdateElement element : elements) {
                if (element != null) {
                    manager.offlineMap.pause(element.cityID);
                }
            }
        }
    }

    public final MKOfflineMap getOfflineMap() {
        return this.offlineMap;
    }

    public final void onGetOfflineMapState(int type, int state) {
        // Without an open OfflineMapActivity, the state change is dropped.
        if (OfflineMapActivity.getInstance() != null) {
            OfflineMapActivity.getInstance().onGetOfflineMapState(type, state);
        }
    }
}
