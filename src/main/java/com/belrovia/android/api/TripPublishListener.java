/*
 * Handles a successful point-publish reply by parsing it into a TripPointResponse. When a "result"
 * object exists, the point is built from it and tagged "create". A point-list reload then starts
 * for the trip id given at construction, and the result is dispatched with or without "result".
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class TripPublishListener implements Response.Listener<JSONObject> {
	private final int tripId;
  final ApiClient owner;
	

	TripPublishListener(ApiClient apiclient, int tripId) {
      owner = apiclient;
		this.tripId = tripId;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {		
			TripPointResponse result = new TripPointResponse();
			JSONObject resultObj = json.optJSONObject("result");
			result.parseJson(json);
			if (resultObj != null) {				
				TripCacheManager cacheManager = TripCacheManager.getInstance();
				result.point = cacheManager.parseTripPoint(resultObj);
				result.action = "create";
				owner.loadTripPointList(tripId);
			}
			owner.dispatchResponse(result);
		}
	}
}
