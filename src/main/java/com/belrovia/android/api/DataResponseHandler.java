/*
 * Parses a reply into a MomentResult and dispatches it through ApiClient; a null reply dispatches
 * nothing.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class DataResponseHandler implements Response.Listener {

    final ApiClient apiClient;

    DataResponseHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            MomentResult result = new MomentResult();
            JSONObject dataJson = json.optJSONObject("result");
            result.parseJson(json);
            if (dataJson != null) {
                result.moment = TripCacheManager.getInstance().parseMoment(dataJson, true);
                // loadMomentList(0, "", "") is requested only when a moment came back, and that
                // request is made before this result is dispatched.
                apiClient.loadMomentList(0, "", "");
            }
            apiClient.dispatchResponse(result);
        }
    }

}
