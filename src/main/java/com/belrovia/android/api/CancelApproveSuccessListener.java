/*
 * Handles a successful cancel-approval reply by parsing it into a TripMessageResponse labelled
 * tripMemberCancelApprove and passing that to the owning ApiClient.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class CancelApproveSuccessListener implements Response.Listener
{
	final ApiClient owner;
	CancelApproveSuccessListener(ApiClient instance)
	{ owner = instance; }

	@Override
	public final void onResponse(Object result)
	{
		// A reply that is not a JSONObject throws ClassCastException, and a null reply dispatches
		// nothing.
		JSONObject json = (JSONObject) result;
		if (json != null)
		{
			TripMessageResponse trip = new TripMessageResponse();
			trip.message = "tripMemberCancelApprove";
			trip.parseJson(json);
			owner.dispatchResponse(trip);
		}
	}	
}
