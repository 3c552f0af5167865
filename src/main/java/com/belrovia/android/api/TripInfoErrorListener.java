package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripInfoErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;
	

	TripInfoErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a trip info result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		new TripInfoResponse().dispatch();
	}


}
