/*
 * Handles a successful trip-remove reply. Only on a success status does the TripQuitResponse get
 * the trip id and putPraise get null for that id. The result is dispatched whether or not the call
 * succeeded.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class TripRemoveListener implements Response.Listener<JSONObject> {
	private final int tripId;
  final ApiClient owner;

	TripRemoveListener(ApiClient apiclient, int id) {
      owner = apiclient;
		tripId = id;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripQuitResponse result = new TripQuitResponse();
			result.parseJson(json);
			if (result.isSuccess()) {
				result.tripId = tripId;
				TripCacheManager.getInstance().putPraise(tripId, null);
			}
			owner.dispatchResponse(result);
		}
	}
}
