/*
 * On any Volley error, dispatches a new, unparsed OrderListResult directly, so listeners still
 * receive a reply.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PraiseErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;

    PraiseErrorHandler(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new OrderListResult().dispatch();
    }

}
