/*
 * POI overlay for the location map. When a POI is tapped, it runs the overlay's own click handling
 * and then shows a title bubble at that POI's location.
 */
package com.belrovia.android.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.belrovia.android.util.AppUtils;

final class PoiClickOverlay extends PoiOverlay {

    final LocationMapActivity activity;

    public PoiClickOverlay(LocationMapActivity a, BaiduMap baiduMap) {
        super(baiduMap);
        this.activity = a;
    }

    @Override
    public final boolean onPoiClick(int index) {
        super.onPoiClick(index);
        PoiInfo info = null;

        // Only the upper bound of the index is checked against the overlay's current POI list.
        if (index < getPoiResult().getAllPoi().size()) {
            info = getPoiResult().getAllPoi().get(index);
        }

        // The bubble uses the same 10- and 15-character limits as the marker listener.
        activity.showTitleBubble(info.location, AppUtils.truncateWithSuffix(info.name, 10, "...")+"\n"+
        										AppUtils.truncateWithSuffix(info.address, 15, "...")+"\n");

        return true;
    }
}
