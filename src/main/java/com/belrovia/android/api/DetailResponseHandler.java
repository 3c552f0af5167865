/*
 * Volley listener that turns an order payment info reply into an OrderPayInfoResponse. parseJson
 * reads the top-level fields, TripCacheManager.parseOrderPayInfo builds the entity from the
 * "result" object, and ApiClient dispatches the result.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

/**
 * Parses order payment info. entity stays unset when "result" is missing, and a null response
 * dispatches nothing.
 */
final class DetailResponseHandler implements Response.Listener {

    final ApiClient apiClient;

    DetailResponseHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // A reply that is not a JSONObject makes the cast throw ClassCastException before anything
        // is dispatched.
        if (json != null) {
            OrderPayInfoResponse result = new OrderPayInfoResponse();
            JSONObject dataJson = json.optJSONObject("result");
            result.parseJson(json);
            if (dataJson != null) {
                TripCacheManager.getInstance();
                result.entity = TripCacheManager.parseOrderPayInfo(dataJson);
            }
            apiClient.dispatchResponse(result);
        }
    }

}
