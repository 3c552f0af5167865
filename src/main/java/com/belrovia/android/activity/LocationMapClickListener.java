/*
 * Map click listener that places a marker where the user taps. A bare map tap uses a fixed title,
 * a POI tap uses the POI's position and name, and both pass a zoom of 0.
 */
package com.belrovia.android.activity;

import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

final class LocationMapClickListener implements OnMapClickListener {
    final LocationMapActivity activity;

    LocationMapClickListener(LocationMapActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public void onMapClick(LatLng loc) {
        LocationMapActivity.showMarker(activity, loc, 0.0f, "自选位置");
    }

    @Override
    public boolean onMapPoiClick(MapPoi markerInfo) {
        LocationMapActivity.showMarker(activity, markerInfo.getPosition(), 0.0f, markerInfo.getName());
        return false;
    }
}
