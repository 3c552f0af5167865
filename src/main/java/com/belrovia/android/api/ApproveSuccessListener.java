/*
 * Handles a successful approve reply by parsing the JSON into a TripDeleteResponse and handing it
 * to the owning ApiClient for dispatch.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class ApproveSuccessListener implements Response.Listener
{
	final ApiClient owner;
	ApproveSuccessListener(ApiClient instance)
	{ owner = instance; }

	@Override
	public final void onResponse(Object result)
	{
		// A reply that is not a JSONObject throws ClassCastException here, and a null reply
		// dispatches nothing.
		JSONObject json = (JSONObject) result;
		if (json != null)
		{
			TripDeleteResponse trip = new TripDeleteResponse();
			trip.parseJson(json);
			owner.dispatchResponse(trip);
		}
	}	
}
