package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ActionErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;

    ActionErrorHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Any error dispatches an empty OrderSubmitResponse, so callers still get a reply.
        new OrderSubmitResponse().dispatch();
    }

}
