/*
 * Handles a page of the user's own trips. The reply is parsed first, and only a success gets the
 * "result" token and last flag copied. Only a success also gets its trips built by
 * TripCacheManager as MYTRIPLIST with the offset and limit given at construction. A failed reply
 * is dispatched with no trips set here.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;
import com.belrovia.android.util.TripListType;

final class MyTripListListener implements Response.Listener<JSONObject> {
	private final int pageNo;
	private final int offset;
	private final int limit;
  final ApiClient owner;
	

	MyTripListListener(ApiClient apiclient, int pageNo, int offset, int limit) {
      owner = apiclient;
		this.pageNo = pageNo;
		this.offset = offset;
		this.limit = limit;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripListResponse result = new TripListResponse();
			JSONObject resultObj = json.optJSONObject("result");
			result.parseJson(json);
			if (result.isSuccess()) {
				if (resultObj != null) {	
					result.setMessage(resultObj.optString("token"));
					// A missing "last" key reads as false, meaning not the last page.
					result.lastPage = resultObj.optBoolean("last", false);
					// The cursor is where the next page starts, as the server's token gives it.
					result.cursor = resultObj.optString("token");
				}
				TripCacheManager cacheManager = TripCacheManager.getInstance();
				// This runs on success even when "result" is absent, passing a null object to
				// parseTripList.
				result.trips = cacheManager.parseTripList(resultObj, offset, limit, TripListType.MYTRIPLIST);	
			}
			owner.dispatchResponse(result);
		}
	}
}
