package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the map SDK's marker: an overlay at a point, with a title and extra info.
 */
public final class Marker extends Overlay {
    private LatLng position;
    private String title;
    private final Bundle extraInfo;

    Marker(MarkerOptions options) {
        super(options.zIndex);
        position = options.position;
        title = options.title;
        extraInfo = options.extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
