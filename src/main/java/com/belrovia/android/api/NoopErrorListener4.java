/*
 * Volley error callback with an empty handler; a failed request leaves no log and dispatches no
 * result.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class NoopErrorListener4 implements Response.ErrorListener {
    final ApiClient owner;
    
    NoopErrorListener4(ApiClient owner) {
    	this.owner = owner;
    }
    
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
