/*
 * Parses a successful comment-post reply into a CommentPostResponse and dispatches it; a null
 * reply is dropped without any dispatch.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;

final class TripCommentListener implements Response.Listener<JSONObject> {
	
  final ApiClient owner;

	TripCommentListener(ApiClient apiclient) {
      owner = apiclient;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			CommentPostResponse result = new CommentPostResponse();
			result.parseJson(json);
			owner.dispatchResponse(result);
		}
	}
}
