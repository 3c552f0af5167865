package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ItemErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;

    ItemErrorHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Any error dispatches an empty OrderInfoResponse, so callers still get a reply.
        new OrderInfoResponse().dispatch();
    }

}
