/*
 * Plain bean with no checks. A new instance has lat, lon and zoom at 0 and name null, so an unset
 * position reads as 0, 0 and not as missing.
 */
package com.belrovia.android.entity;

/**
 * A place picked on the map: position, zoom and name.
 */
public class BaiduMapEntity {
    private double lat;
    private double lon;
    private float zoom;
    private String name;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
