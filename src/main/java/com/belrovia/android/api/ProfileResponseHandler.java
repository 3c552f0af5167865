/*
 * Volley listener that turns an order payment reply into an OrderPaymentResponse. parseJson reads
 * the top-level fields, TripCacheManager.parseOrderPayment builds the entity from the "result"
 * object, and ApiClient dispatches the result.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

/**
 * Parses order payment data. entity stays unset when "result" is missing, and a null response
 * dispatches nothing.
 */
final class ProfileResponseHandler implements Response.Listener {

    final ApiClient apiClient;

    ProfileResponseHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onResponse(Object response) {
        // A reply that is not a JSONObject makes this cast throw ClassCastException, so nothing is
        // dispatched.
        JSONObject json = (JSONObject) response;
        if (json != null) {
            OrderPaymentResponse result = new OrderPaymentResponse();
            JSONObject dataJson = json.optJSONObject("result");
            result.parseJson(json);
            if (dataJson != null) {
                TripCacheManager.getInstance();
                result.entity = TripCacheManager.parseOrderPayment(dataJson);
            }
            apiClient.dispatchResponse(result);
        }
    }

}
