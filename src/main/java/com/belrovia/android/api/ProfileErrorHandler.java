package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ProfileErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;

    ProfileErrorHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Any error dispatches an empty OrderPaymentResponse, so callers still get a reply to
        // handle.
        new OrderPaymentResponse().dispatch();
    }

}
