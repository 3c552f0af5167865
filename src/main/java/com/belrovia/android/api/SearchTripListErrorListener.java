package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SearchTripListErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;
	

	SearchTripListErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a member list result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		new TripMemberListResponse().dispatch();
	}
}
