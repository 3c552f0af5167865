/*
 * Handles a successful route reply by building a TripDetailResponse and having the ApiClient parse
 * the track into it. It hands that response and the raw JSON to TrackManager.saveTrackData, then
 * dispatches.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;

final class RouteDetailListener implements Response.Listener<JSONObject> {
	
  final ApiClient owner;
	
	RouteDetailListener(ApiClient apiclient) {
      owner = apiclient;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripDetailResponse trip = new TripDetailResponse(owner, json);
			owner.parseTrack(json, trip);
			com.belrovia.android.util.TrackManager.getInstance().saveTrackData(trip, json);
			owner.dispatchResponse(trip);
		}
	}
}
