/*
 * Parses a successful member-apply reply into a TripMessageResponse tagged "tripMemberApply",
 * starts a reload of trip page 0 whatever the parsed status, then dispatches; a null reply does
 * nothing.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;

final class MemberApplyListener implements Response.Listener<JSONObject> {
	
  final ApiClient owner;
	

	MemberApplyListener(ApiClient apiclient) {
      owner = apiclient;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripMessageResponse result = new TripMessageResponse();
			result.parseJson(json);
			result.message = "tripMemberApply";
			owner.loadTripPage(0, 0, 0);
			owner.dispatchResponse(result);
		}
	}
}
