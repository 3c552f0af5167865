package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class StatusErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;

    StatusErrorHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Any error dispatches an empty MemberSubmitResponse, so callers still get a reply.
        new MemberSubmitResponse().dispatch();
    }

}
