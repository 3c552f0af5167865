/*
 * Turns a Volley reply into a MemberSubmitResponse from the top-level JSON and dispatches it
 * through ApiClient. A null reply dispatches nothing, and a reply that is not a JSONObject throws
 * ClassCastException.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class StatusResponseHandler implements Response.Listener {

    final ApiClient apiClient;

    StatusResponseHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            MemberSubmitResponse result = new MemberSubmitResponse();
            result.parseJson(json);
            apiClient.dispatchResponse(result);
        }
    }

}
