/*
 * On any Volley failure, ignores the error and dispatches a freshly constructed MomentUpdateResult
 * without parsing anything into it.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripEditErrorListener2 implements Response.ErrorListener {

    final ApiClient owner;

    TripEditErrorListener2(ApiClient client) {
        this.owner = client;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new MomentUpdateResult().dispatch();
    }
}
