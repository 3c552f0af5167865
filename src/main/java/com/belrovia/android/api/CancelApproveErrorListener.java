/*
 * Handles a failed cancel-approval request by ignoring the VolleyError and calling dispatch on a
 * new, unparsed TripMessageResponse.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CancelApproveErrorListener implements Response.ErrorListener
{  
	final ApiClient owner;
	CancelApproveErrorListener(ApiClient instance)
	{ owner = instance; }
	
    @Override
    public final void onErrorResponse(VolleyError error)
	{ new TripMessageResponse().dispatch(); }
}
