package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

/**
 * Parses order payment info. payInfo stays unset when "result" is missing, and a null response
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
        if (json != null) {
            OrderPayInfoResult result = new OrderPayInfoResult();
            JSONObject dataJson = json.optJSONObject("result");
            result.parseJson(json);
            if (dataJson != null) {
                TripCacheManager.getInstance();
                result.payInfo = TripCacheManager.parseOrderPayInfoEntity(dataJson);
            }
            apiClient.dispatchResponse(result);
        }
    }

}
