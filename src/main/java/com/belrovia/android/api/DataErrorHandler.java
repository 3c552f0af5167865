/*
 * On any Volley error, dispatches a new, unparsed MomentResult directly, so listeners still
 * receive a reply.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DataErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;

    DataErrorHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new MomentResult().dispatch();
    }

}
