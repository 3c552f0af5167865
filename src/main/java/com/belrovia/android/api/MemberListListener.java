/*
 * Handles a trip's member-list reply by parsing the whole reply into a TripPageResponse. When a
 * "result" object exists, its "list" array goes through TripCacheManager.parseTripMembers and two
 * strings are copied out before dispatch. pageIndex holds the trip id, not a page number.
 */
package com.belrovia.android.api;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class MemberListListener implements Response.Listener<JSONObject> {
	private final int tripId;
  final ApiClient owner;

	MemberListListener(ApiClient apiclient, int tripId) {
      owner = apiclient;
		this.tripId = tripId;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripPageResponse result = new TripPageResponse();
			// pageIndex is set before the "result" check, so replies without that object still
			// carry the trip id.
			result.pageIndex = tripId;
			JSONObject resultObj = json.optJSONObject("result");
			result.parseJson(json);
			if (resultObj != null) {
				JSONArray array = resultObj.optJSONArray("list");
				TripCacheManager cacheManager = TripCacheManager.getInstance();				
				result.trips = cacheManager.parseTripMembers(array);

				result.nextCursor = resultObj.optString("apply_member");   // this is apply member list
				result.title = resultObj.optString("cancel_member");
				result.pageIndex = tripId;
			}
			owner.dispatchResponse(result);
		}
	}
}
