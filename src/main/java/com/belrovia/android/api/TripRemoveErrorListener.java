package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripRemoveErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;
	

	TripRemoveErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a quit result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		new TripQuitResponse().dispatch();
	}
}
