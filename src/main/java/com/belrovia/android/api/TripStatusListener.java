/*
 * Parses a successful status-change reply into a TripCountResponse. It then overwrites count with
 * the status given at construction, replacing anything parsing put there, before dispatching.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;

final class TripStatusListener implements Response.Listener<JSONObject> {
	private final int status;
  final ApiClient owner;

	TripStatusListener(ApiClient apiclient, int status) {
      owner = apiclient;
		this.status = status;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripCountResponse result = new TripCountResponse();
			result.parseJson(json);
			result.count = status;
			owner.dispatchResponse(result);
		}
	}
}
