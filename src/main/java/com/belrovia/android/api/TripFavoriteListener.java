/*
 * Handles a successful favorite reply by parsing it into a TripResult. When a "result" object
 * exists, its trip is built by TripCacheManager.parseTrip and trip page 0 is reloaded. The result
 * is dispatched with or without that object.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class TripFavoriteListener implements Response.Listener<JSONObject> {
	
  final ApiClient owner;
	

	TripFavoriteListener(ApiClient apiclient) {
      owner = apiclient;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripResult result = new TripResult();
			JSONObject resultObj = json.optJSONObject("result");
			result.parseJson(json);
			if (resultObj != null) {
				TripCacheManager cacheManager = TripCacheManager.getInstance();
				result.trip = cacheManager.parseTrip(resultObj);
				owner.loadTripPage(0, 0, 0);
			}
			owner.dispatchResponse(result);
		}
	}
}
