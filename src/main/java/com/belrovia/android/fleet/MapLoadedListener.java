/*
 * Map-loaded callback that hands control to the activity's zoomToFit once the map has finished
 * loading.
 */
package com.belrovia.android.fleet;

import com.baidu.mapapi.map.BaiduMap;

final class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
    final TeamBaseActivity activity;
    
    MapLoadedListener(TeamBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapLoaded() {
        activity.zoomToFit();
    }
}
