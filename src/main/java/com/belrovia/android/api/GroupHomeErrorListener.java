/*
 * Volley error callback for the group home request: it ignores the error details and calls
 * dispatch() on a new, unparsed TripSearchResult.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class GroupHomeErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    GroupHomeErrorListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripSearchResult tripSearch = new TripSearchResult();
    	tripSearch.dispatch();
    }
}
