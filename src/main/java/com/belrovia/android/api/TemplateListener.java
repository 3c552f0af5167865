/*
 * Parses a successful template reply into a TripPointListResponse and, when a "result" object
 * exists, fills its points via TripCacheManager.parseTripPointList under "TPL_" plus the template
 * id, then dispatches. For example, tplId 7 gives the key "TPL_7".
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class TemplateListener implements Response.Listener<JSONObject> {
	private final int tplId;
  final ApiClient owner;

	TemplateListener(ApiClient apiclient, int tplId) {
      owner = apiclient;
		this.tplId = tplId;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripPointListResponse result = new TripPointListResponse();
			JSONObject resultObj = json.optJSONObject("result");
			result.parseJson(json);
			if (resultObj != null) {
				if (resultObj != null) {
					TripCacheManager cacheManager = TripCacheManager.getInstance();
					result.points = cacheManager.parseTripPointList(resultObj, "TPL_" + tplId);
				}
			}
			owner.dispatchResponse(result);
		}
	}
}
