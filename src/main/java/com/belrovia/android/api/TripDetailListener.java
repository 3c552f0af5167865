/*
 * Handles a successful trip detail reply by building a TripDetailResponse stamped with the
 * requested trip id. It passes that response through owner.parseTripIdsResult and then
 * GroupCache.setFleetRecord, and finally dispatches it.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;

final class TripDetailListener implements Response.Listener<JSONObject> {
	private final long tripId;
  final ApiClient owner;

	TripDetailListener(ApiClient apiclient, long id) {
      owner = apiclient;
		tripId = id;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripDetailResponse trip = new TripDetailResponse(owner, json);
			trip.tripId = tripId;
			owner.parseTripIdsResult(json, trip);
			com.belrovia.android.util.GroupCache.getInstance().setFleetRecord(trip);
			owner.dispatchResponse(trip);
		}
	}
}
