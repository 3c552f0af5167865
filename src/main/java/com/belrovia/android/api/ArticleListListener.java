/*
 * Handles a successful JSON reply by building a TripMemberListResult tagged with the keyword and
 * letting the owning ApiClient parse track data into it. It then copies each returned location
 * onto the matching user from UserManager before dispatching. Dispatch comes after the copy, so
 * handlers see the users already updated. A null reply dispatches nothing.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.UserManager;

final class ArticleListListener implements Response.Listener<JSONObject> {
	private final String keyword;
  final ApiClient owner;
	
	ArticleListListener(ApiClient apiclient, String keyword) {
      owner = apiclient;
		this.keyword = keyword;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			TripMemberListResult trips = new TripMemberListResult(owner, json);
			trips.setMessage(keyword);
			owner.parseTrackResult(json, trips);
			// put location into TripUser.
			if (trips.points != null && trips.points.size() > 0) {
				for (TripLocation location : trips.points) {
					// Locations whose user id gets null from UserManager.getUser are skipped, and
					// no user is created for them.
					TripUser user = UserManager.getUser(location.userId);
					if (user != null) {
						// The parser has decoded the coordinates; accuracy is copied unchanged.
						user.latitude = location.latitude;
						user.longitude = location.longitude;
						user.accuracy = location.accuracy;
					}
				}
			}
			owner.dispatchResponse(trips);
		}
	}
}
