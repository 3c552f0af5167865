/*
 * Parses a trip-info response into a TripInfoResponse, using TripCacheManager to build the trip,
 * and dispatches it; a null response is ignored.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class TripInfoListener implements Response.Listener<JSONObject> {
	
  final ApiClient owner;
	

	TripInfoListener(ApiClient apiclient) {
      owner = apiclient;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripInfoResponse trip = new TripInfoResponse();
			JSONObject resultObj = json.optJSONObject("result");
			trip.parseJson(json);
			if (resultObj != null) {
				TripCacheManager cacheManager = TripCacheManager.getInstance();
				trip.trip = cacheManager.parseTrip(resultObj);
				// trip and action "info" are set only when a result object exists; dispatch
				// happens either way.
				trip.action = "info";
			}
			owner.dispatchResponse(trip);
		}
	}
}
