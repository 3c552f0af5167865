/*
 * Parses a moment detail reply into a MomentDetailResult and dispatches it through ApiClient; a
 * null reply dispatches nothing.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class ListResponseHandler implements Response.Listener {

    final ApiClient apiClient;

    ListResponseHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            MomentDetailResult result = new MomentDetailResult();
            JSONObject dataJson = json.optJSONObject("result");
            result.parseJson(json);
            // Without a "result" object the moment stays unset, yet the result is still
            // dispatched; unlike DataResponseHandler, no moment list request follows.
            if (dataJson != null) {
                result.moment = TripCacheManager.getInstance().parseMoment(dataJson, true);
            }
            apiClient.dispatchResponse(result);
        }
    }

}
