/*
 * Once the map has loaded, redraws the activity's last POI search result and then places a marker
 * built from the launch intent's lon, lat, zoom and title extras.
 */
package com.belrovia.android.activity;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.model.LatLng;

final class LocationMapLoadedListener implements OnMapLoadedCallback {

    final LocationMapActivity activity;

    LocationMapLoadedListener(LocationMapActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void onMapLoaded() {
        activity.showPoiResult(activity.lastResult);

        Intent i = activity.getIntent();
        // A missing extra reads as 0.0, so an intent without coordinates puts the marker at
        // latitude 0 and longitude 0 with zoom 0, and the title may be null.
        double lon = i.getDoubleExtra("lon", 0.0);
        double lat = i.getDoubleExtra("lat", 0.0);
        double zoom = i.getDoubleExtra("zoom", 0.0);
        String titlex = i.getStringExtra("title");
        LatLng loc = new LatLng(lat, lon);
        LocationMapActivity.showMarker(activity, loc, (float) zoom, titlex);
    }

}
