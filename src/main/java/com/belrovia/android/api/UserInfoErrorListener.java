package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserInfoErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;

	UserInfoErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a comment result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		new TripCommentResult().dispatch();
	}
}
