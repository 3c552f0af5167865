/*
 * On any Volley error, dispatches a new, unparsed CountResult directly instead of through
 * ApiClient, so listeners still receive a reply.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CountErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;

    CountErrorHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new CountResult().dispatch();
    }

}
