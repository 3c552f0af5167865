/*
 * Map click listener that ignores both plain map taps and POI taps. The POI handler returns false,
 * and neither handler uses the stored activity.
 */
package com.belrovia.android.fleet;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.belrovia.android.BaseActivity;

final class MapClickListener implements BaiduMap.OnMapClickListener {
    final BaseActivity activity;

    MapClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapClick(LatLng point) {
        // nothing to do here
    }

    @Override
    public final boolean onMapPoiClick(MapPoi poi) {
        // nothing to do here
        return false;
    }
}
