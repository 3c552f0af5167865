/*
 * Handles a successful group reply. The constructor fixes watch at false, so the reply becomes a
 * TripNoticeResult tagged "GroupAround" and the ApiClient parses the apply list into it. Its
 * groups go to GroupCache.saveGroupList, then it is dispatched and written to "grouprecom.json". A
 * null reply produces neither a dispatch nor a file write.
 */
package com.belrovia.android.api;

import org.json.JSONObject;

import com.android.volley.Response;
import com.belrovia.android.util.GroupCache;

final class GroupAroundListener implements Response.Listener<JSONObject> {
	private final boolean watch;
  final ApiClient owner;

	GroupAroundListener(ApiClient apiclient) {
      owner = apiclient;
      watch = false;
	}

	@Override
	public final void onResponse(JSONObject json) {
		if (json != null) {
			// watch is always false here, so only the else branch runs
			if (watch) {
				TripMessageResult messages = new TripMessageResult(owner, "GroupAround", json);
				owner.parseIdList(json, messages);
				owner.dispatchResponse(messages);
				GroupCache.getInstance().saveToFile(messages, "grouprecom.json");
			} else {
				TripNoticeResult notices = new TripNoticeResult(owner, "GroupAround", json);
				owner.parseTripApplyList(json, notices);
				GroupCache.saveGroupList(notices.groups);
				owner.dispatchResponse(notices);
				GroupCache.getInstance().saveToFile(notices, "grouprecom.json");
			}
		}
	}
}
