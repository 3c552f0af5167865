/*
 * Volley error callback for the login request: it discards the error and calls dispatch() on a
 * new, unparsed ApiConfig.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LoginErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    LoginErrorListener(ApiClient owner) {
    	this.owner = owner;
    }
    
    @Override
    public final void onErrorResponse(VolleyError error) {
        ApiConfig config = new ApiConfig();
        config.dispatch();
    }
}
