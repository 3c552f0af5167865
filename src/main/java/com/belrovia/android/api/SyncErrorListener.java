/*
 * Volley error callback for the sync request: it discards the error and calls dispatch() on a new
 * TripSyncHolder bound to the owner.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SyncErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    SyncErrorListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripSyncHolder sync = new TripSyncHolder(owner);
    	sync.dispatch();
    }
}
