/*
 * Volley error callback for the account request: it ignores the error details and calls dispatch()
 * on a new, unparsed TripAccountResponse.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class AccountErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    AccountErrorListener(ApiClient owner) {
    	this.owner = owner;
    }
    
    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripAccountResponse accountInfo = new TripAccountResponse();
    	accountInfo.dispatch();
    }
}
