/*
 * On any Volley error, dispatches a new, unparsed TripSearchResponse directly, so listeners still
 * receive a reply.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TokenErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;

    TokenErrorHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new TripSearchResponse().dispatch();
    }

}
