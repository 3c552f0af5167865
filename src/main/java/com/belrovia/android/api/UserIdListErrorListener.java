/*
 * Volley error callback for the user id list request: it ignores the error details and calls
 * dispatch() on a new TripHolder.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserIdListErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    UserIdListErrorListener(ApiClient owner) {
    	this.owner = owner;
    }
    
    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripHolder newTrips = new TripHolder(owner);
    	newTrips.dispatch();
    }
}
