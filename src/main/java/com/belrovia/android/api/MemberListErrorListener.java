package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class MemberListErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;

	MemberListErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a page result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		TripPageResponse result = new TripPageResponse();
		result.dispatch();
	}
}
