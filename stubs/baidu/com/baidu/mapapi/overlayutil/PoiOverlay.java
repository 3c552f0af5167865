package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's search-result overlay: one marker per place of a PoiResult, titled
 * with its name, whose extra info "index" is its place in the result. A tap on one of them calls
 * onPoiClick with that index.
 */
public class PoiOverlay extends OverlayManager {
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return options;
        }
        List<PoiInfo> places = poiResult.getAllPoi();
        for (int i = 0; i < places.size(); i++) {
            Bundle extraInfo = new Bundle();
            extraInfo.putInt("index", i);
            options.add(new MarkerOptions().position(places.get(i).location).title(places.get(i).name).extraInfo(extraInfo));
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!overlayList.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt("index"));
    }

    public boolean onPoiClick(int index) {
        return false;
    }
}
