package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;

final class FleetStatusListener implements Response.Listener<JSONObject> {
	private final String fleetName;
	private final int fleetId;
  final ApiClient owner;

	FleetStatusListener(ApiClient apiclient, String name, int id) {
      owner = apiclient;
		fleetName = name;
		fleetId = id;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripRequestResult result = new TripRequestResult(fleetName, fleetId);
			result.parseJson(json);
			// key takes any "result" value as text and is "" when absent; payload is set
			// only when that value is an object.
			result.key = json.optString("result", "");
			JSONObject resultObj = json.optJSONObject("result");
			if (resultObj != null) {
				result.payload = resultObj;
			}
			owner.dispatchResponse(result);
			// This is an exact, case-sensitive match, and the location reload is requested only
			// after handlers have been notified.
			if ("FleetOnline".equals(result.getExtraMessage()) || "FleetOffline".equals(result.getExtraMessage())
					|| "FleetOfflineALL".equals(result.getExtraMessage())) {
				owner.loadGroupInfo((long) fleetId);
			}
		}
	}
}
