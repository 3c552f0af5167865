package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the search service's place: name, address and position.
 */
public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
