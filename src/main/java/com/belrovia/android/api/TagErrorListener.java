/*
 * Volley error callback for the tag request: it discards the error and calls dispatch() on a new
 * TripHolder bound to the owner.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TagErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    TagErrorListener(ApiClient owner) {
    	this.owner = owner;
    }
    
    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripHolder newTrips = new TripHolder(owner);
    	newTrips.dispatch();
    }
}
