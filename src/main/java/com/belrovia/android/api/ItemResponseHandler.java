package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

/**
 * Parses an order into OrderInfoResponse. The entity stays unset when "result" is missing, and a null
 * response dispatches nothing.
 */
final class ItemResponseHandler implements Response.Listener {

    final ApiClient apiClient;

    ItemResponseHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            OrderInfoResponse result = new OrderInfoResponse();
            JSONObject dataJson = json.optJSONObject("result");
            result.parseJson(json);
            if (dataJson != null) {
                TripCacheManager.getInstance();
                result.entity = TripCacheManager.parseOrder(dataJson);
            }
            apiClient.dispatchResponse(result);
        }
    }

}
