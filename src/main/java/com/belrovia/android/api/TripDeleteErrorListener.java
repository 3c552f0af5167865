package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripDeleteErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;

	TripDeleteErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches an int result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		new IntResult().dispatch();
	}
}
