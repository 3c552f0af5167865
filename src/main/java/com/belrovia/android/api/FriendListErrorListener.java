/*
 * Volley error callback for the friend list request: it ignores the error details and calls
 * dispatch() on a new, unparsed TripListResult.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class FriendListErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    FriendListErrorListener(ApiClient owner) {
    	this.owner = owner;
    }
    
    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripListResult itemList = new TripListResult();
    	itemList.dispatch();
    }
}
