package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripStatusErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;
	

	TripStatusErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a count result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		new TripCountResponse().dispatch();
	}
}
