/*
 * Parses a trip search reply into a TripSearchResponse, fills search from the "result" object, and
 * dispatches it through ApiClient; a null reply dispatches nothing.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class TokenResponseHandler implements Response.Listener {

    final ApiClient apiClient;

    TokenResponseHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            TripSearchResponse result = new TripSearchResponse();
            JSONObject dataJson = json.optJSONObject("result");
            result.parseJson(json);
            if (dataJson != null) {
                TripCacheManager.getInstance();
                result.search = TripCacheManager.parseTripSearch(dataJson);
                if (result.search != null) {
                    // total is the search token read as a decimal int, so "37" gives 37. A null or
                    // non-numeric token makes parseInt throw NumberFormatException, and then
                    // nothing is dispatched.
                    result.total = Integer.parseInt(result.search.getToken());
                }
            }
            apiClient.dispatchResponse(result);
        }
    }

}
