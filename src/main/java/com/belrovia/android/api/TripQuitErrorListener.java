/*
 * On any Volley failure, ignores the error and dispatches a new TripTextResult; unlike the success
 * path, it sets no momentId.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripQuitErrorListener implements Response.ErrorListener {

    final ApiClient owner;

    TripQuitErrorListener(ApiClient client) {
        this.owner = client;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new TripTextResult().dispatch();
    }
}
