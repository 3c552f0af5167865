package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

/**
 * Parses order payment data. payment stays unset when "result" is missing, and a null response
 * dispatches nothing.
 */
final class ProfileResponseHandler implements Response.Listener {

    final ApiClient apiClient;

    ProfileResponseHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            OrderPaymentResult result = new OrderPaymentResult();
            JSONObject dataJson = json.optJSONObject("result");
            result.parseJson(json);
            if (dataJson != null) {
                TripCacheManager.getInstance();
                result.payment = TripCacheManager.parseOrderPaymentEntity(dataJson);
            }
            apiClient.dispatchResponse(result);
        }
    }

}
