package com.baidu.mapapi.map.offline;

/**
 * Stand-in for an offline-map download: the city, its downloaded percentage, its status
 * (1 downloading, 2 waiting, 3 paused, 4 done) and whether newer data is out (never, here).
 */
public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
    public boolean update;
}
