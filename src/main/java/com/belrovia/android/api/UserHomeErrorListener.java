/*
 * Volley error callback for the user home request: it ignores the error details and calls
 * dispatch() on a new, unparsed TripSearchListResponse.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserHomeErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    UserHomeErrorListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripSearchListResponse typeTripList = new TripSearchListResponse();
    	typeTripList.dispatch();
    }
}
