package com.belrovia.android;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

final class MapClickListener implements BaiduMap.OnMapClickListener {

    final MapBaseActivity activity;

    MapClickListener(MapBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap anywhere on the map opens the location map to pick the point.
        activity.openLocationMap();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves point-of-interest taps unconsumed.
        return false;
    }
}
