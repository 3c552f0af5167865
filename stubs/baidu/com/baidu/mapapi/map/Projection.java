package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's projection: a spherical Mercator plane of 256 * 2^zoom pixels around
 * the world, with the map status's target at the centre of the view. Rotation is not drawn.
 */
public class Projection {
    private final double scale;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.scale = 256 * Math.pow(2, status.zoom);
        this.centerX = (status.target.longitude + 180) / 360 * scale;
        double sin = Math.sin(Math.toRadians(status.target.latitude));
        this.centerY = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centerX + point.x - width / 2.0;
        double y = centerY + point.y - height / 2.0;
        double longitude = x / scale * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
        return new LatLng(latitude, longitude);
    }

    Point toScreenLocation(LatLng latLng) {
        double x = (latLng.longitude + 180) / 360 * scale;
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
        return new Point((int) Math.round(x - centerX + width / 2.0), (int) Math.round(y - centerY + height / 2.0));
    }
}
