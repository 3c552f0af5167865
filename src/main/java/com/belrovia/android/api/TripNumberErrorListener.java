/*
 * On any Volley failure, ignores the error and dispatches a new TripNumberResponse whose number
 * stays an empty string.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripNumberErrorListener implements Response.ErrorListener {

    final ApiClient owner;

    TripNumberErrorListener(ApiClient client) {
        this.owner = client;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new TripNumberResponse().dispatch();
    }
}
