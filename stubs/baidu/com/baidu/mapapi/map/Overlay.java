package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's overlay: something added to a BaiduMap until removed or cleared.
 */
public class Overlay {
    BaiduMap map;
    final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
