/*
 * On any Volley error, dispatches a new, unparsed MomentListResult directly, so listeners still
 * receive a reply.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PagedErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;

    PagedErrorHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new MomentListResult().dispatch();
    }

}
