/*
 * Parses a reply into a CountResult and dispatches it through ApiClient; a null reply dispatches
 * nothing.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class CountResponseHandler implements Response.Listener {

    final ApiClient apiClient;
    private final int value;

    CountResponseHandler(ApiClient apiClient, int value) {
        this.apiClient = apiClient;
        this.value = value;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            CountResult result = new CountResult();
            json.optJSONObject("result");
            result.parseJson(json);
            // The count always comes from the value given at construction and overrides anything
            // parsed: a handler built with 5 dispatches count 5.
            result.count = value;
            apiClient.dispatchResponse(result);
        }
    }

}
