package com.baidu.mapapi.search.core;

/**
 * Stand-in for the search service's city suggestion: a city and how many places match there.
 */
public class CityInfo {
    public String city;
    public int num;
}
