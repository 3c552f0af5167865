/*
 * Handles a failed approve request by ignoring the VolleyError and calling dispatch on a new,
 * unparsed TripInfoResponse.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ApproveErrorListener implements Response.ErrorListener
{  
	final ApiClient owner;
	ApproveErrorListener(ApiClient instance)
	{ owner = instance; }
	
    @Override
    public final void onErrorResponse(VolleyError error)
	{
    	new TripInfoResponse().dispatch();
	}
}
