/*
 * Handles a successful trip-create reply by parsing the whole reply into a TripInfoResponse. When
 * a "result" object exists, the trip is built from it, the action is tagged "create" and trip page
 * 0 is reloaded before dispatch. Without that object, action is not set here.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class TripCreateListener implements Response.Listener<JSONObject> {
	
  final ApiClient owner;
	

	TripCreateListener(ApiClient apiclient) {
      owner = apiclient;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripInfoResponse result = new TripInfoResponse();
			JSONObject resultObj = json.optJSONObject("result");
			result.parseJson(json);
			if (resultObj != null) {
				TripCacheManager cacheManager = TripCacheManager.getInstance();
				result.trip = cacheManager.parseTrip(resultObj);
				result.action = "create";
				owner.loadTripPage(0, 0, 0);
			}
			owner.dispatchResponse(result);
		}
	}
}
