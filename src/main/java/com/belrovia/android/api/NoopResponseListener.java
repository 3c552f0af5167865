/*
 * Volley success callback that ignores the response; nothing is parsed, stored or dispatched.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

final class NoopResponseListener implements Response.Listener {
    final ApiClient owner;
    
    NoopResponseListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onResponse(Object object) {
    }
}
