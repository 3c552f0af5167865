/*
 * On any Volley error, dispatches a new, unparsed MomentDetailResult directly, so listeners still
 * receive a reply.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ListErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;

    ListErrorHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new MomentDetailResult().dispatch();
    }

}
