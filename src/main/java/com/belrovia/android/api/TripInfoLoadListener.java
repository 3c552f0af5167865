package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class TripInfoLoadListener implements Response.Listener<JSONObject> {
	
  final ApiClient owner;
	

	TripInfoLoadListener(ApiClient apiclient) {
      owner = apiclient;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {	
			TripPointResponse result = new TripPointResponse();
			JSONObject resultObj = json.optJSONObject("result");
			result.parseJson(json);
			// Tagged "info", failed answers too; a plain load does not reload the point list,
			// unlike create and edit.
			result.action = "info";
			if (resultObj != null) {								
				TripCacheManager cacheManager = TripCacheManager.getInstance();
				result.point = cacheManager.parseTripPoint(resultObj);
			}
			owner.dispatchResponse(result);
		}
	}
}
