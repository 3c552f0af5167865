/*
 * Volley error callback that remembers the request's key, start and end ids, page and limit. On
 * any failure it builds a TripBaseWithStamp from the owner and those same values, as the success
 * listener does, and calls dispatch on it without parsing anything. The VolleyError itself is not
 * inspected.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripSyncErrorListener implements Response.ErrorListener {

    private final String key;
    private final long startId;
    private final long endId;
    private final int page;
    private final int limit;
    final ApiClient owner;

    TripSyncErrorListener(ApiClient client, String key,
                          long startId, long endId, int page, int limit) {
        this.owner = client;
        this.key = key;
        this.startId = startId;
        this.endId = endId;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new TripBaseWithStamp(this.owner, this.key,
                this.startId, this.endId, this.page, this.limit).dispatch();
    }
}
