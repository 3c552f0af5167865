/*
 * Handles a successful trip-edit reply by parsing it into a TripInfoResponse. When a "result"
 * object exists, the trip is rebuilt by TripCacheManager.parseTrip, the action is tagged "edit"
 * and trip page 0 is reloaded. The response is dispatched in every non-null case.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class TripEditListener implements Response.Listener<JSONObject> {
	
  final ApiClient owner;
	

	TripEditListener(ApiClient apiclient) {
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
				trip.action = "edit";
				owner.loadTripPage(0, 0, 0);
			}
			owner.dispatchResponse(trip);
		}
	}
}
