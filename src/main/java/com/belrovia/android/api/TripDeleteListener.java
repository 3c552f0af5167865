/*
 * Handles a successful trip-delete reply. On a success status, the IntResult carries the deleted
 * trip id in value and putPraise is called with null for that id. Failed replies are dispatched
 * without value being set here.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class TripDeleteListener implements Response.Listener<JSONObject> {
	private final int tripId;
  final ApiClient owner;

	TripDeleteListener(ApiClient apiclient, int id) {
      owner = apiclient;
		tripId = id;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			IntResult result = new IntResult();
			result.parseJson(json);
			if (result.isSuccess()) {
				result.value = tripId;
				TripCacheManager.getInstance().putPraise(tripId, (JSONObject) null);
			}
			owner.dispatchResponse(result);
		}
	}
}
