package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ReplyErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;

    ReplyErrorHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Any error dispatches an empty PayCommandResponse, so callers still get a reply.
        new PayCommandResponse().dispatch();
    }

}
