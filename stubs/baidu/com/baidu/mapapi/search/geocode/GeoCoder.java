package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Stand-in for the search service's geocoder (the service can't be had here). A reverse geocode
 * answers, later on the main thread, with the city of the nearest place of PlaceData within
 * MAX_DISTANCE metres, or RESULT_NOT_FOUND when there is none.
 */
public class GeoCoder {
    static final double MAX_DISTANCE = 50000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null || listener == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PlaceData nearest = null;
        double best = MAX_DISTANCE;
        for (PlaceData place : PlaceData.all()) {
            double distance = DistanceUtil.getDistance(option.location, new LatLng(place.latitude, place.longitude));
            if (distance <= best) {
                best = distance;
                nearest = place;
            }
        }
        if (nearest != null) {
            result.addressDetail = new ReverseGeoCodeResult.AddressDetail(nearest.city);
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        final OnGetGeoCoderResultListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
