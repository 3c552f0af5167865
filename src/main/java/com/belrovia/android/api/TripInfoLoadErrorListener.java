package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripInfoLoadErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;

	TripInfoLoadErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a point result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		TripPointResponse result = new TripPointResponse();
		result.action = "info";
		result.dispatch();
	}
}
