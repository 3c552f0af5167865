package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class MemberApplyErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;
	

	MemberApplyErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a message result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		new TripMessageResponse().dispatch();
	}
}
