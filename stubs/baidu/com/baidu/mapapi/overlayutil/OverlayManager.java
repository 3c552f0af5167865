package com.baidu.mapapi.overlayutil;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's overlay helper: puts the overlays its subclass describes on a
 * BaiduMap, takes them off again, and fits the map to its markers. Set it as the map's marker
 * listener to get the taps on its markers.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    final List<Overlay> overlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public void addToMap() {
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                overlayList.add(baiduMap.addOverlay(option));
            }
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlayList) {
            overlay.remove();
        }
        overlayList.clear();
    }

    /**
     * Centres the map on the bounds of the markers and, once the view has a size, sets the zoom at
     * which they just fit in it.
     */
    public void zoomToSpan() {
        double west = 180, east = -180, north = -90, south = 90;
        boolean any = false;
        for (Overlay overlay : overlayList) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).getPosition();
                west = Math.min(west, p.longitude);
                east = Math.max(east, p.longitude);
                south = Math.min(south, p.latitude);
                north = Math.max(north, p.latitude);
                any = true;
            }
        }
        if (!any) {
            return;
        }
        MapStatus status = baiduMap.getMapStatus();
        MapStatus.Builder builder = new MapStatus.Builder().target(new LatLng((north + south) / 2, (west + east) / 2));
        // The view's extent at the current zoom, from its top-left corner and its centre.
        LatLng corner = baiduMap.getProjection().fromScreenLocation(new Point(0, 0));
        double viewWidth = 2 * (status.target.longitude - corner.longitude);
        double viewHeight = 2 * (mercatorY(corner.latitude) - mercatorY(status.target.latitude));
        double ratio = Math.min(viewWidth / (east - west), viewHeight / (mercatorY(north) - mercatorY(south)));
        if (viewWidth > 0 && viewHeight > 0 && !Double.isInfinite(ratio)) {
            builder.zoom((float) (status.zoom + Math.log(ratio) / Math.log(2)));
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }
}
