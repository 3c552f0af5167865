/*
 * Handles each fix from the location client and accepts only fixes whose type is 61 or 161. For an
 * accepted fix it decides whether the owning LocationTracker should queue the point for upload,
 * asks the application to refresh, and copies the fix into the tracker. A null or rejected fix
 * marks the tracker invalid instead.
 */
package com.belrovia.android.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;

public final class LocationReceiver implements BDLocationListener
{
    final LocationTracker owner;

    public LocationReceiver(LocationTracker tl)
    {
        super();
        owner = tl;
    }

    public final void onReceiveLocation(BDLocation bdLocation)
    {
        // locType is a 0/1 flag for type 61, and speed is read only for such fixes.
        int locType = (bdLocation != null && bdLocation.getLocType() == 61) ? 1 : 0;
        int locationType = bdLocation == null ? 0 : bdLocation.getLocType();
        if(bdLocation != null && (locType != 0 || 161 == locationType))
        {
            double lon = bdLocation.getLongitude();
            double lat = bdLocation.getLatitude();
            float radius = bdLocation.getRadius();
            String address = bdLocation.getAddrStr();
            if(address == null)
                address = "";
            long encodedLon = GeoUtils.encodeCoordinate(lon);
            long encodedLat = GeoUtils.encodeCoordinate(lat);
            int direction = (int)bdLocation.getDirection();
            int speed = 0;
            if(locType != 0 && bdLocation.hasSpeed())
                speed = (int)bdLocation.getSpeed();
            // A coordinate that encodes to 0 is treated as no fix, and the stored snapshot below
            // then stays unchanged.
            if(encodedLon == 0 || encodedLat == 0)
            {
                owner.locValid = false;
            } else {
                owner.locValid = true;
            }
            // isRecent is true when this point is at least the tracker's distance threshold away
            // from the last saved point; such points are saved at once.
            boolean isRecent = owner.isRecent(encodedLon, encodedLat);
            boolean isExpired = TimeUtils.isExpired(owner.lastSaveTime, 300);
            boolean noSavedPoint = 0L == owner.lastSavedLon || 0L == owner.lastSavedLat;
            boolean shouldSave = isRecent;
            if(owner.locValid && !isRecent)
            {
                ApiClient.getInstance();
                // This parses as (network && expired) || noSavedPoint. A nearby point is therefore
                // saved only when a network is up and the last upload is older than 300 TimeUtils
                // units, or when no point has been saved yet.
                shouldSave = ApiClient.isNetworkAvailable() && isExpired || noSavedPoint;
            }
            if(owner.locValid && shouldSave && owner.isAvailable())
            {
                // The saved coordinates move before the mode check. With mode 0 nothing is queued,
                // but later distance checks are measured from this point.
                owner.lastSavedLon = encodedLon;
                owner.lastSavedLat = encodedLat;
                if(owner.mode != 0)
                {
                    LocationTracker locationTracker = owner;
                    int savedLocType = LocationTracker.modeFromLocType(locationType);
                    locationTracker.saveLocation(encodedLon, encodedLat, radius, address, savedLocType, speed, direction);
                    BaseApplication.getInstance().notifyRefresh();
                }
            } else if(locationType != owner.locType && owner.mode != 0)
                BaseApplication.getInstance().notifyRefresh();
            if(owner.locValid)
            {
                owner.longitude = lon;
                owner.latitude = lat;
                owner.encodedLon = encodedLon;
                owner.encodedLat = encodedLat;
                owner.address = address;
                owner.city = bdLocation.getCity();
                owner.radius = radius;
                owner.locType = locationType;
                owner.direction = direction;
                owner.speed = speed;
                owner.lastLocTime = System.currentTimeMillis();
                return;
            }
        } else
        {
            // The refresh fires only on the change from valid to invalid, so a run of bad fixes
            // notifies once.
            boolean flag = owner.locValid;
            owner.locValid = false;
            if(flag)
            {
                BaseApplication.getInstance().notifyRefresh();
            }
        }
    }
}
