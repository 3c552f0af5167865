/*
 * Handles a successful point-edit reply. When a "result" object exists, the point is rebuilt by
 * TripCacheManager.parseTripPoint and tagged "edit", and its trip's point list is reloaded. The
 * TripPointResponse is then dispatched.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class TripUpdateListener implements Response.Listener<JSONObject> {
	
  final ApiClient owner;
	

	TripUpdateListener(ApiClient apiclient) {
      owner = apiclient;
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
				result.action = "edit";
				// The trip id comes from the parsed point, not from the constructor as in the
				// publish path.
				owner.loadTripPointList(result.point.tripId);
			}
			owner.dispatchResponse(result);
		}
	}
}
