package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's map controller (the renderer can't be had here). It keeps the
 * overlays, the info window and the map status it is given, clamps the zoom to its levels, answers
 * the projection from that status and the view's size, calls the loaded callback once the view is
 * laid out, tells the status listener of each change after that, and passes taps on the info
 * window, on its markers and on the map to the listeners set.
 */
public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Taps this many dp or closer to a marker or an info window hit it. */
    private static final float TOUCH_DP = 24f;

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    private InfoWindow infoWindow;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f, 0f);
    private float maxZoom = 19f;
    private float minZoom = 3f;
    private boolean loaded = false;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        change(update.applyTo(status));
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
        change(status);
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private void change(MapStatus next) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        status = new MapStatus(next.target, zoom, next.rotate);
        if (loaded && statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    void onLoaded() {
        loaded = true;
        if (loadedCallback != null) {
            loadedCallback.onMapLoaded();
        }
    }

    void onTap(float x, float y) {
        Projection projection = getProjection();
        float reach = TOUCH_DP * view.getResources().getDisplayMetrics().density;
        if (infoWindow != null && infoWindow.listener != null) {
            Point p = projection.toScreenLocation(infoWindow.position);
            if (Math.hypot(p.x - x, p.y + infoWindow.yOffset - y) <= reach) {
                infoWindow.listener.onInfoWindowClick();
                return;
            }
        }
        Marker hit = null;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && (hit == null || overlay.zIndex >= hit.zIndex)) {
                Point p = projection.toScreenLocation(((Marker) overlay).getPosition());
                if (Math.hypot(p.x - x, p.y - y) <= reach) {
                    hit = (Marker) overlay;
                }
            }
        }
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }
}
