/*
 * Volley error callback for the club member request: it discards the error and calls dispatch() on
 * a new, unparsed TripMemberList.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ClubErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    ClubErrorListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripMemberList tList = new TripMemberList();
    	tList.dispatch();
    }
}
