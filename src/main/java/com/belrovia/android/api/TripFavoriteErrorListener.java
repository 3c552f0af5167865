package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripFavoriteErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;

	TripFavoriteErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a trip result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		new TripResult().dispatch();
	}
}
