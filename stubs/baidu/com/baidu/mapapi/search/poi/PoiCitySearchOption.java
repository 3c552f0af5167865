package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the search service's in-city search request: city, keyword and the page asked
 * for (pageNum from 0, pageCapacity places a page).
 */
public class PoiCitySearchOption {
    String city;
    String keyword;
    int pageNum = 0;
    int pageCapacity = 10;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
