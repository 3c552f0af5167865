/*
 * Volley error callback for the location request: it discards the error and calls dispatch() on a
 * new TripHolder bound to the owner.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LocationErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    LocationErrorListener(ApiClient owner) {
    	this.owner = owner;
    }
    
    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripHolder newTrips = new TripHolder(owner);
    	newTrips.dispatch();
    }
}
