/*
 * Volley error callback for the local group request: it discards the error and calls dispatch() on
 * a new, unparsed TripMemberList.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LocalGroupErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    LocalGroupErrorListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripMemberList memList = new TripMemberList();
    	memList.dispatch();
    }
}
