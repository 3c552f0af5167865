package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class MemberRequestErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;
	

	MemberRequestErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse when the request fails; dispatches a message result as an
	 * error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		new TripMessageResponse().dispatch();
	}
}
