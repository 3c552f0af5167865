package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripListErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;

	TripListErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a comment list result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		TripCommentListResult result = new TripCommentListResult();
		result.dispatch();
	}
}
