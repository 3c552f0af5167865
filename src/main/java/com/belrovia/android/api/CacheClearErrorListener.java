package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CacheClearErrorListener implements Response.ErrorListener {
	private final String cacheKey;
  final ApiClient owner;

	CacheClearErrorListener(ApiClient apiclient, String cacheKey) {
      owner = apiclient;
		this.cacheKey = cacheKey;
	}

	/**
	 * On failure, dispatches an error result keyed by the cacheKey given at construction.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		TripNameResult result = new TripNameResult(cacheKey);
		result.dispatch();
	}
}
