/*
 * Volley error callback for the reply list request: it ignores the error details and calls
 * dispatch() on a new, unparsed ReplyListResult.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ReplyListErrorListener implements Response.ErrorListener {
    final ApiClient owner;
    
    ReplyListErrorListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    	ReplyListResult replyList = new ReplyListResult();
    	replyList.dispatch();
    }
}
