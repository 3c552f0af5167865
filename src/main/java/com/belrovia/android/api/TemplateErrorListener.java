package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TemplateErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;

	TemplateErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a point list result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		new TripPointListResponse().dispatch();
	}
}
