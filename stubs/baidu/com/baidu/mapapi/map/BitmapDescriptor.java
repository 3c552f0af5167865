package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's marker image: it keeps what the image was made from (a resource
 * id, a view or a bitmap); the stand-in map draws nothing.
 */
public final class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
