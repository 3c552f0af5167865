/*
 * Parses a successful reply into a TripCommentResult and, when a "result" object exists, fills its
 * comment via TripCacheManager.parseTripComment before dispatch. A reply without "result" is
 * dispatched with no comment set here.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class UserInfoListener implements Response.Listener<JSONObject> {
	
  final ApiClient owner;
	
	UserInfoListener(ApiClient apiclient) {
      owner = apiclient;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripCommentResult result = new TripCommentResult();
			JSONObject resultObj = json.optJSONObject("result");
			result.parseJson(json);
			if (resultObj != null) {
				TripCacheManager cacheManager = TripCacheManager.getInstance();
				result.comment = cacheManager.parseTripComment(resultObj);
			}
			owner.dispatchResponse(result);
		}
	}
}
