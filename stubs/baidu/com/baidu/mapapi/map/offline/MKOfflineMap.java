package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the offline-map service (the map data server can't be had here). It lists the
 * cities of the resource cities.txt beside this class ("cityID|cityName|size|parentID" a line,
 * parent 0 at the top level) and downloads them as a download would, one at a time, on the main
 * thread: start queues a city (waiting) or runs it (downloading), its ratio grows by STEP every
 * TICK_MS until it is done; pause stops it; remove forgets it. Each change is told to the
 * listener as type 0 with the city id.
 */
public class MKOfflineMap {
    static final int STEP = 10;
    static final long TICK_MS = 500;
    private static final int DOWNLOADING = 1, WAITING = 2, PAUSED = 3, DONE = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<MKOLSearchRecord> topLevel = new ArrayList<MKOLSearchRecord>();
    private final Map<Integer, MKOLSearchRecord> records = new LinkedHashMap<Integer, MKOLSearchRecord>();
    private final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private MKOfflineMapListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            MKOLUpdateElement running = running();
            if (running == null) {
                return;
            }
            running.ratio = Math.min(100, running.ratio + STEP);
            if (running.ratio == 100) {
                running.status = DONE;
            }
            changed(running.cityID);
        }
    };

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        if (records.isEmpty()) {
            load();
        }
        return true;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<MKOLSearchRecord>(topLevel);
    }

    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<MKOLSearchRecord>();
        for (MKOLSearchRecord record : records.values()) {
            if (record.cityName.equals(name)) {
                found.add(record);
            }
        }
        return found;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<MKOLUpdateElement>(downloads.values());
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return downloads.get(cityId);
    }

    public boolean start(int cityId) {
        MKOLSearchRecord record = records.get(cityId);
        if (record == null) {
            return false;
        }
        MKOLUpdateElement element = downloads.get(cityId);
        if (element == null) {
            element = new MKOLUpdateElement();
            element.cityID = cityId;
            element.cityName = record.cityName;
            downloads.put(cityId, element);
        }
        if (element.status != DONE && element.status != DOWNLOADING) {
            element.status = WAITING;
            changed(cityId);
        }
        return true;
    }

    public boolean pause(int cityId) {
        MKOLUpdateElement element = downloads.get(cityId);
        if (element == null || (element.status != DOWNLOADING && element.status != WAITING)) {
            return false;
        }
        element.status = PAUSED;
        changed(cityId);
        return true;
    }

    public boolean remove(int cityId) {
        if (downloads.remove(cityId) == null) {
            return false;
        }
        changed(cityId);
        return true;
    }

    private MKOLUpdateElement running() {
        for (MKOLUpdateElement element : downloads.values()) {
            if (element.status == DOWNLOADING) {
                return element;
            }
        }
        return null;
    }

    /** Tells the listener of a change, then runs the next waiting city when none is running. */
    private void changed(int cityId) {
        if (listener != null) {
            // Type 0 is the SDK's download-update type and is the only one this stub ever sends,
            // while the SDK also reports other event types, such as new offline data or a version
            // update.
            listener.onGetOfflineMapState(0, cityId);
        }
        MKOLUpdateElement running = running();
        if (running == null) {
            for (MKOLUpdateElement element : downloads.values()) {
                if (element.status == WAITING) {
                    element.status = DOWNLOADING;
                    running = element;
                    if (listener != null) {
                        listener.onGetOfflineMapState(0, element.cityID);
                    }
                    break;
                }
            }
        }
        handler.removeCallbacks(tick);
        if (running != null) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void load() {
        InputStream in = MKOfflineMap.class.getResourceAsStream("cities.txt");
        // With no cities.txt the city list stays empty and start refuses every id, whereas the SDK
        // lists the cities its map data server offers.
        if (in == null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.trim().split("\\|");
                if (f.length != 4 || f[0].startsWith("#")) {
                    continue;
                }
                MKOLSearchRecord record = new MKOLSearchRecord();
                record.cityID = Integer.parseInt(f[0]);
                record.cityName = f[1];
                record.size = Integer.parseInt(f[2]);
                MKOLSearchRecord parent = records.get(Integer.parseInt(f[3]));
                if (parent == null) {
                    topLevel.add(record);
                } else {
                    if (parent.childCities == null) {
                        parent.childCities = new ArrayList<MKOLSearchRecord>();
                    }
                    parent.childCities.add(record);
                }
                records.put(record.cityID, record);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cities.txt: " + e.getMessage(), e);
        }
    }
}
