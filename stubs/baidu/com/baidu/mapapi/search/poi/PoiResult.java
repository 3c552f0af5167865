package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the search service's place search answer: the page of places found in the city,
 * or, when the city has none, the other cities that have some.
 */
public class PoiResult extends SearchResult {
    final List<PoiInfo> places = new ArrayList<PoiInfo>();
    final List<CityInfo> suggestedCities = new ArrayList<CityInfo>();

    public List<PoiInfo> getAllPoi() {
        return places;
    }

    public List<CityInfo> getSuggestCityList() {
        return suggestedCities;
    }
}
