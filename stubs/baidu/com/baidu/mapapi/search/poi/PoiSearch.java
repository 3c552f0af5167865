package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the search service's place search (the service can't be had here). It answers
 * from the places of PlaceData, later on the main thread as the service would: the places of the
 * city whose name or address holds the keyword, paged as asked; when the city has none, the other
 * cities that have some; when no city has any (or the keyword is blank), RESULT_NOT_FOUND.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || listener == null) {
            return false;
        }
        final PoiResult result = search(option);
        final OnGetPoiSearchResultListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetPoiResult(result);
            }
        });
        return true;
    }

    private static PoiResult search(PoiCitySearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        String city = PlaceData.cityKey(option.city);
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        Map<String, Integer> elsewhere = new LinkedHashMap<String, Integer>();
        if (keyword.length() > 0) {
            for (PlaceData place : PlaceData.all()) {
                if (place.name.contains(keyword) || place.address.contains(keyword)) {
                    if (PlaceData.cityKey(place.city).equals(city)) {
                        PoiInfo info = new PoiInfo();
                        info.name = place.name;
                        info.address = place.address;
                        info.location = new LatLng(place.latitude, place.longitude);
                        found.add(info);
                    } else {
                        Integer count = elsewhere.get(place.city);
                        elsewhere.put(place.city, count == null ? 1 : count + 1);
                    }
                }
            }
        }
        PoiResult result = new PoiResult();
        int from = Math.max(0, option.pageNum) * Math.max(1, option.pageCapacity);
        if (from < found.size()) {
            result.places.addAll(found.subList(from, Math.min(found.size(), from + Math.max(1, option.pageCapacity))));
        } else if (found.isEmpty() && !elsewhere.isEmpty()) {
            for (Map.Entry<String, Integer> entry : elsewhere.entrySet()) {
                CityInfo info = new CityInfo();
                info.city = entry.getKey();
                info.num = entry.getValue();
                result.suggestedCities.add(info);
            }
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return result;
    }
}
