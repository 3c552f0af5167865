package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the search service's address-to-point answer. The app asks for none, so the
 * stand-in never sends one.
 */
public class GeoCodeResult extends SearchResult {
}
