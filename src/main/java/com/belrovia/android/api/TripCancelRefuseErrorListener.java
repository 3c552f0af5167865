/*
 * On any Volley failure, discards the error and dispatches a new TripMessageResponse whose message
 * keeps its default empty string.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripCancelRefuseErrorListener implements Response.ErrorListener {

    final ApiClient owner;

    TripCancelRefuseErrorListener(ApiClient client) {
        this.owner = client;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new TripMessageResponse().dispatch();
    }
}
