package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's overlay description, which BaiduMap.addOverlay turns into an overlay.
 */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
