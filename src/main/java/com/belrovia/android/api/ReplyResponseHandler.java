/*
 * Turns a Volley reply into a PayCommandResponse from the top-level JSON only and dispatches it
 * through ApiClient. A null reply dispatches nothing, and the "result" object is not read here.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class ReplyResponseHandler implements Response.Listener {

    final ApiClient apiClient;

    ReplyResponseHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            PayCommandResponse result = new PayCommandResponse();
            result.parseJson(json);
            apiClient.dispatchResponse(result);
        }
    }

}
