/*
 * Parses a praise list reply into an OrderListResult and dispatches it through ApiClient; a null
 * reply dispatches nothing.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class PraiseResponseHandler implements Response.Listener {

    final ApiClient apiClient;

    PraiseResponseHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            OrderListResult result = new OrderListResult();
            JSONObject dataJson = json.optJSONObject("result");
            result.parseJson(json);
            if (dataJson != null) {
                TripCacheManager cacheManager = TripCacheManager.getInstance();
                TripCacheManager.getInstance();
                // items is built by parsePraiseList from the "result" object with the fixed key
                // "PRAISE". Without "result", items stays unset but the result is still
                // dispatched.
                result.items = cacheManager.parsePraiseList(dataJson, "PRAISE");
            }
            apiClient.dispatchResponse(result);
        }
    }

}
