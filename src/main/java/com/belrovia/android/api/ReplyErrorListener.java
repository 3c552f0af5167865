/*
 * Volley error callback for posting a reply: it discards the error and calls dispatch() on a new,
 * unparsed ReplyResult.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ReplyErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    ReplyErrorListener(ApiClient owner) {
    	this.owner = owner;
    }
    
    @Override
    public final void onErrorResponse(VolleyError error) {
    	ReplyResult reply = new ReplyResult();
    	reply.dispatch();
    }
}
