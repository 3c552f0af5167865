/*
 * Handles a page of trip search results. After parsing, only a successful reply gets the token,
 * the caller's keyword and the "key", "param" and "param_name" strings from "result". Its members
 * are built by TripCacheManager as SEARCHTRIPLIST, with pageNo in the offset position and 0 as the
 * limit.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;
import com.belrovia.android.util.TripListType;

final class SearchTripListListener implements Response.Listener<JSONObject> {
	private final String keyword;
	private final int pageNo;
  final ApiClient owner;
	
	SearchTripListListener(ApiClient apiclient, String keyword, int pageNo) {
      owner = apiclient;
		this.keyword = keyword;
		this.pageNo = pageNo;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripMemberListResponse result = new TripMemberListResponse();
			JSONObject resultObj = json.optJSONObject("result");
			result.parseJson(json);
			if (result.isSuccess()) {
				if (resultObj != null) {	
					result.setMessage(resultObj.optString("token"));
					// Here a missing "last" reads as true, so hasMore defaults to false:
					// {"last":false} gives true, while {} gives false.
					result.hasMore = !resultObj.optBoolean("last", true);
					result.keyword = keyword;
					result.key = resultObj.optString("key");
					result.param = resultObj.optString("param");
					result.notice = resultObj.optString("param_name");
				}
				TripCacheManager cacheManager = TripCacheManager.getInstance();
				result.members = cacheManager.parseTripList(resultObj, pageNo, 0, TripListType.SEARCHTRIPLIST);	
			}
			owner.dispatchResponse(result);			
		}
	}
}
