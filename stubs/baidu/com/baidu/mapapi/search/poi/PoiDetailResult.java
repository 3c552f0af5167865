package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the search service's place detail answer. The app asks for no details, so the
 * stand-in never sends one.
 */
public class PoiDetailResult extends SearchResult {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
