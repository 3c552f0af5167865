package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the offline-map listener. MKOfflineMap calls it with type 0 and a city id each
 * time that city's download state or ratio changes.
 */
public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
