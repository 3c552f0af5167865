package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

/**
 * Stand-in for an offline-map city record: id, name, data size in bytes and, for a province,
 * its cities (null when it has none).
 */
public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int size;
    public ArrayList<MKOLSearchRecord> childCities;
}
