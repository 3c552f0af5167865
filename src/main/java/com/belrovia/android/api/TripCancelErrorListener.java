package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripCancelErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;
	

	TripCancelErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a close result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		new TripCloseResponse().dispatch();
	}
}
