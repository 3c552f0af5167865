/*
 * On any Volley failure, ignores the error and dispatches a freshly constructed MomentPostResult
 * without parsing anything into it.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripDetailErrorListener implements Response.ErrorListener {

    final ApiClient owner;

    TripDetailErrorListener(ApiClient client) {
        this.owner = client;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new MomentPostResult().dispatch();
    }
}
