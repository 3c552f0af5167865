/*
 * Parses a successful member-refuse reply into a TripMessageResponse tagged "tripMemberRefuse" and
 * dispatches it; unlike the apply path, no trip page reload follows.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;

final class MemberRefuseListener implements Response.Listener<JSONObject> {
	
  final ApiClient owner;
	

	MemberRefuseListener(ApiClient apiclient) {
      owner = apiclient;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripMessageResponse result = new TripMessageResponse();
			// message is set before parseJson here, whereas MemberApplyListener sets it after.
			result.message = "tripMemberRefuse";
			result.parseJson(json);
			owner.dispatchResponse(result);
		}
	}
}
