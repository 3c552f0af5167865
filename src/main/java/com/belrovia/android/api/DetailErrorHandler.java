package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DetailErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;

    DetailErrorHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Any error dispatches an empty OrderPayInfoResponse, so callers still get a reply.
        new OrderPayInfoResponse().dispatch();
    }

}
