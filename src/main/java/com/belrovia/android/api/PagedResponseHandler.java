/*
 * Parses one page of moments into a MomentListResult, tags it with the cache key and first-page
 * flag given at construction, and dispatches it through ApiClient. A null reply dispatches
 * nothing.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class PagedResponseHandler implements Response.Listener {

    final ApiClient apiClient;
    private final int firstPage;
    private final String cacheKey;

    PagedResponseHandler(ApiClient apiClient, int firstPage, String cacheKey) {
        this.apiClient = apiClient;
        this.firstPage = firstPage;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            MomentListResult result = new MomentListResult();
            JSONObject dataJson = json.optJSONObject("result");
            result.parseJson(json);
            result.userId = cacheKey;
            // Only a firstPage of exactly 0 sets isFirstPage; any other value leaves the flag at
            // its default.
            if (firstPage == 0) {
                result.isFirstPage = true;
            }
            if (dataJson != null) {
                result.setMessage(dataJson.optString("token"));
                result.total = dataJson.optInt("total", 0);
                result.isLastPage = dataJson.optBoolean("last", false);
                // Missing total and last fall back to 0 and false. Moments are parsed under a key
                // prefix built from cacheKey, so "42" gives "MOML_42_".
                result.moments = TripCacheManager.getInstance().parseMomentList(dataJson, "MOML_" + cacheKey + "_");
            }
            apiClient.dispatchResponse(result);
        }
    }

}
