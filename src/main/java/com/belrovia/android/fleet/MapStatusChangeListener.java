/*
 * Map status listener that reports the zoom level to the activity only when a change finishes; the
 * start and in-progress callbacks are ignored.
 */
package com.belrovia.android.fleet;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

final class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
    final TeamBaseActivity activity;

    MapStatusChangeListener(TeamBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The float zoom is truncated, so 15.8 is recorded as 15.
        activity.recordScale((int) mapStatus.zoom);
    }

    @Override
    public final void onMapStatusChangeStart(MapStatus mapStatus) {
        // nothing to do here
    }

    @Override
    public final void onMapStatusChange(MapStatus mapStatus) {
        // nothing to do here
    }
}
