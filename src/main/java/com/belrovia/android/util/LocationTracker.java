/*
 * Holds the app's single location state. It configures the location client, stores the latest
 * accepted fix written by LocationReceiver, and queues points for upload to the LocTrack API. The
 * configured mode is set by setMode, start and stop, while getMode derives its value from the last
 * fix's type instead. Points reach saveLocation from the receiver, saveCoordinates or saveIfValid,
 * and the queue is drained only when a network is available and the user is logged in.
 */
package com.belrovia.android.util;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.ApiRequest;

import java.util.ArrayList;
import java.util.List;

public final class LocationTracker
{


    public boolean modeChanged = false;
    /**
     * Configured tracking mode: 0 stopped, 1 battery saving, 2 high accuracy. The receiver queues
     * nothing while it is 0.
     */
    public int mode = 1;
    public String modeLabel = BaseApplication.getInstance().getString((R.string.locmode_net));
    /**
     * Encoded coordinates of the last accepted fix; 0 in either one means no fix, which hasFix and
     * isValid check.
     */
    long encodedLon = 0L;
    long encodedLat = 0L;
    int speed = 0;
    int direction = 0;
    int locType = 0;
    /**
     * Set when an upload pass begins; LocationReceiver checks it against a 300-unit expiry.
     */
    long lastSaveTime = 0L;
    long lastLocTime = 0L;
    boolean locValid = false;
    private boolean highAccuracy = false;
    /**
     * Encoded coordinates of the last point chosen for saving; isRecent measures distance from
     * here.
     */
    long lastSavedLon = 0L;
    long lastSavedLat = 0L;
    private boolean available = true;
    String address;
    String city;
    float radius;
    double longitude = 0.0D;
    double latitude = 0.0D;
    /**
     * PendingPoint objects not yet sent, oldest first, capped at maxPending entries.
     */
    List pendingPoints = new ArrayList();
    protected final Object lock = new Object();
    int maxPending = 200;
    private static LocationTracker instance = null;
    private LocationReceiver locationListener;
    private LocationClient locationClient;

    public static LocationTracker getInstance()
    {
        if(instance == null)
        {
            instance = new LocationTracker();
        }
        return instance;
    }

    public static void init()
    {
    }

    /**
     * Returns the same ApiConfig value that isRecent uses as its distance threshold.
     */
    public static int getServerTime()
    {
        return ApiConfig.getSearchPageSize();
    }

    public static boolean isGpsEnabled()
    {
        ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        return Settings.Secure.isLocationProviderEnabled(resolver, "gps");
    }

    public static void openLocationSettings()
    {
        Intent gpsIntent = new Intent();
        // Tries the location source settings screen first and falls back to the general settings
        // screen. If both fail, the method returns silently.
        gpsIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        gpsIntent.setFlags(0x10000000);
        try
        {
            BaseApplication.getInstance().startActivity(gpsIntent);
        }
        catch(ActivityNotFoundException localActivityNotFoundException)
        {
            gpsIntent.setAction("android.settings.SETTINGS");
            try
            {
                BaseApplication.getInstance().startActivity(gpsIntent);
            }
            catch(Exception localException)
            {
                return;
            }
        }

    }

    /**
     * Queues the point and, when online and logged in, uploads all pending points.
     */
    final void saveLocation(long lon, long lat, float radius, String address, int locType, int speed, int direction)
    {
        synchronized(lock)
        {
            PendingPoint point = new PendingPoint(this);
            point.lon = lon;
            point.lat = lat;
            point.radius = radius;
            point.address = address;
            point.locType = locType;
            point.speed = speed;
            point.direction = direction;
            pendingPoints.add(point);

            // When a new point pushes the size to 201, the oldest entry is dropped, so at most 200
            // stay queued.
            if(maxPending < pendingPoints.size())
                pendingPoints.remove(0);
            ApiClient.getInstance();
            // While offline or logged out, the point stays queued and is sent on a later call.
            if(!ApiClient.isNetworkAvailable())
                return;
            BaseApplication.getInstance();
            if(!BaseApplication.isLoggedIn())
                return;
            // lastSaveTime changes only when an upload pass actually starts.
            lastSaveTime = System.currentTimeMillis();
            // Sends every queued point, oldest first. The body runs at least once because a point
            // was just added.
            do
            {
                PendingPoint p = (PendingPoint)pendingPoints.get(0);
                if(p == null)
                    return;

                long lon1 = p.lon;
                long lat1 = p.lat;
                float f1 = p.radius;
                String address1 = p.address;
                int locType1 = p.locType;
                int speed1 = p.speed;
                int direction1 = p.direction;

                ApiRequest locTrackRequest = new ApiRequest(ApiClient.createInstance(), "LocTrack");
                locTrackRequest.addParam("lon", lon1);
                locTrackRequest.addParam("lat", lat1);

                // Radius, speed and direction are sent only when positive, so the direction of -1
                // from saveCoordinates is left out.
                if(f1 > 0.0F)
                    locTrackRequest.addParam("radius", (int)f1);

                if(speed1 > 0)
                    locTrackRequest.addParam("speed", speed1);

                if(direction1 > 0)
                    locTrackRequest.addParam("direction", direction1);

                // loctype carries the value from modeFromLocType (1, 2 or 0) or the 2 passed by
                // saveCoordinates, not the raw fix type.
                locTrackRequest.addParam("loctype", locType1);

                if(!TextUtils.isEmpty(address1))
                {
                    // Addresses longer than 100 characters are cut to their first 100.
                    address1 = address1.substring(0, Math.min(100, address1.length()));
                    locTrackRequest.addParam("address", address1);

                }

                ApiClient client = ApiClient.createInstance();
                String param = locTrackRequest.build();
                ApiClient.createInstance();
                client.loadUserTrackFlow("LocTrack",param, ApiClient.nextRequestId());

                pendingPoints.remove(0);
            } while(pendingPoints.size() != 0);
        }
    }

    /**
     * Maps fix type 61 to 2 and 161 to 1, matching the gps and net labels in getModeLabel. Any
     * other type gives 0.
     */
    static int modeFromLocType(int locType)
    {
        int mode = 0;
        if(61 == locType)
            mode = 2;
        else if(161 == locType)
            mode = 1;
        return mode;
    }

    public final void saveCoordinates(double lon, double lat, int speed)
    {
        // Queues a point with radius 10, an empty address, loctype 2 and direction -1.
        saveLocation(GeoUtils.encodeCoordinate(lon), GeoUtils.encodeCoordinate(lat), 10.0F, "", 2, speed, -1);
    }


    public final void setMode(int mode)
    {
        // Passing the current mode does nothing. Values outside 0 to 2 are stored without touching
        // the client, and getModeLabel then shows the positioning text.
        if(mode != this.mode)
        {
            switch(mode)
            {
                case 0:
                    stop();
                    break;

                case 1:
                    start(false);
                    break;

                case 2:
                    start(true);
                    break;
            }
            this.mode = mode;
            modeChanged = true;
            return;
        }
    }

    public final void start(boolean highAccuracy)
    {
        // The client and its LocationReceiver are created and registered once, then reused by
        // later starts.
        if(locationClient == null)
        {
            locationClient = new LocationClient(BaseApplication.getInstance());
            locationListener = new LocationReceiver(this);
            locationClient.registerLocationListener(locationListener);
        }
        LocationClientOption option = new LocationClientOption();
        this.highAccuracy = highAccuracy;
        // Both modes use a scan span of 10000 and gcj02 coordinates. High accuracy skips the
        // address lookup; battery saving asks for it, and the receiver stores the result as
        // address.
        if(highAccuracy)
        {
            option.setScanSpan(10000);
            option.setIsNeedAddress(false);
            option.setLocationMode(LocationMode.Hight_Accuracy);
            mode = 2;
        }else
        {
            option.setScanSpan(10000);
            option.setIsNeedAddress(true);
            option.setLocationMode(LocationMode.Battery_Saving);
            mode = 1;
        }
        option.setCoorType("gcj02");
        locationClient.setLocOption(option);
        locationClient.start();
    }


    public final boolean isRecent(long lon, long lat)
    {
        if(0L == lon || 0L == lat)
            return false;
        // True when the distance to the last saved point is at least getSearchPageSize(). A zero
        // coordinate returns false.
        return !(ApiConfig.getSearchPageSize() > GeoUtils.distanceBetween(lon, lat, lastSavedLon, lastSavedLat));
    }

    public final void restart()
    {
        if(locationClient != null)
            stop();
        // Restart always returns to battery-saving mode, whatever mode was active before.
        start(false);
    }

    public final void stop()
    {
        if(locationClient != null)
            locationClient.stop();
        mode = 0;
    }

    public final boolean isAvailable()
    {
       return this.available;
    }


    public final boolean isHighAccuracy()
    {
        return this.highAccuracy;
    }

    public final boolean isGpsMode()
    {
        // Based on the last fix's type through getMode, not on the configured mode field.
        return 2 == getMode();
    }

    public final boolean hasFix()
    {
        return 0L != encodedLon && 0L != encodedLat;
    }

    public final String getLastTimeText()
    {
        return 0L >= lastLocTime ? null : TimeUtils.formatTimeWithPattern(lastLocTime, "yyyy-MM-dd HH:mm:ss");
    }

    public final String getAddress()
    {
        return address;
    }

    public final String getCity()
    {
        // The city is hidden while the fix is invalid; getAddress returns its last value
        // regardless.
        return !isValid() ? null : city;
    }

    public final long getEncodedLon()
    {
        return this.encodedLon;
    }

    public final long getEncodedLat()
    {
        return this.encodedLat;
    }

    public final double getLongitude()
    {
        return this.longitude;
    }

    public final double getLatitude()
    {
        return this.latitude;
    }

    public final float getRadius()
    {
        return this.radius;
    }

    public final boolean isValid()
    {
        return 0L != encodedLon && 0L != encodedLat && locValid;
    }

    public final float getDirection()
    {
        return this.direction;
    }

    public final float getSpeed()
    {
        return this.speed;
    }

    public final int getMode()
    {
        // Returns 0 without a valid fix; otherwise 2 for type 61 and 1 for type 161.
        return !isValid() ? 0 : modeFromLocType(locType);
    }

    public final void saveIfValid()
    {
        if(isValid())
        {
            // Queues the stored fix again, with no check for whether it was already saved.
            saveLocation(encodedLon, encodedLat, radius, address, modeFromLocType(locType), speed, direction);
        }
    }

    public final String getModeLabel()
    {
        String label;
        // Uses the configured mode field, so the label can differ from what getMode reports.
        switch(mode)
        {
            case 0:
                label = BaseApplication.getInstance().getString((R.string.locmode_close));
                break;

            case 1:
                label = BaseApplication.getInstance().getString((R.string.locmode_net));
                break;

            case 2:
                label = BaseApplication.getInstance().getString((R.string.locmode_gps));
                break;
            default:
                label = BaseApplication.getInstance().getString(R.string.locmode_positioning);
                break;
        }
        return label;
    }

}
