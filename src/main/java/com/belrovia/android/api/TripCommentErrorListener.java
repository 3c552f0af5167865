package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TripCommentErrorListener implements Response.ErrorListener {
	
  final ApiClient owner;

	TripCommentErrorListener(ApiClient apiclient) {
      owner = apiclient;
	}

	/**
	 * Volley calls this instead of onResponse on failure; dispatches a comment post result as an error.
	 */
	@Override
	public final void onErrorResponse(VolleyError error) {
		new CommentPostResponse().dispatch();
	}
}
