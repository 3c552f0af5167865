/*
 * Handles a successful trip-cancel reply. Only when the parsed TripCloseResponse reports success
 * does it call putPraise with null for the cancelled trip id and start a point-list reload for the
 * related trip id. The result is dispatched either way.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

final class TripCancelListener implements Response.Listener<JSONObject> {
	private final int tripId, relatedTripId;
  final ApiClient owner;
	

	TripCancelListener(ApiClient apiclient, int id, int relatedTripId) {
      owner = apiclient;
		tripId = id;
		this.relatedTripId = relatedTripId;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripCloseResponse result = new TripCloseResponse();
			result.parseJson(json);
			if (result.isSuccess()) {
				TripCacheManager.getInstance().putPraise(tripId, null);
				owner.loadTripPointList(relatedTripId);
			}
			owner.dispatchResponse(result);
		}
	}
}
