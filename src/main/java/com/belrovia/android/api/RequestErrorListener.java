/*
 * On a failed request, dispatches a TripRequestResult built from the stored name and the int
 * passed as type, which is kept in the count field.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RequestErrorListener implements Response.ErrorListener {
    private final int count;
    private final String name;
    final ApiClient owner;
    
    RequestErrorListener(ApiClient owner, String name, int type) {
    	this.owner = owner;
        this.name = name;
        count = type;
    }
    
    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripRequestResult request = new TripRequestResult(name, count);
    	request.dispatch();
    }
}
