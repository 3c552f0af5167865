/*
 * Handles a page of trip comments by parsing the reply into a TripCommentListResult. A constructor
 * value of 0 marks it as a refresh. A "result" object supplies the comment list, the next-page
 * token and the last flag before dispatch.
 */
package com.belrovia.android.api;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class TripListListener implements Response.Listener<JSONObject> {
	private final int isFirstPage;
  final ApiClient owner;

	TripListListener(ApiClient apiclient, int isFirstPage) {
      owner = apiclient;
		this.isFirstPage = isFirstPage;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripCommentListResult result = new TripCommentListResult();
			JSONObject resultObj = json.optJSONObject("result");
			result.parseJson(json);
			// Any nonzero value, such as 1, leaves refresh untouched here.
			if (isFirstPage == 0) {
				result.refresh = true;	
			}
			if (resultObj != null) {	
				JSONArray array = resultObj.optJSONArray("list");
				TripCacheManager cacheManager = TripCacheManager.getInstance();				
				result.list = cacheManager.parseTripComments(array);
				result.setMessage(resultObj.optString("token"));
				// A missing "last" key reads as false.
				result.isLast = resultObj.optBoolean("last", false);
			}
			owner.dispatchResponse(result);
		}
	}
}
