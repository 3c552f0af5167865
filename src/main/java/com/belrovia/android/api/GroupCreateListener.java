/*
 * Receives the group-create response, builds a TripJoinResult from the full JSON and the requested
 * name, attaches the parsed group and dispatches it through the owner.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.GroupCache;

import org.json.JSONObject;

/**
 * Handles group creation and caches the new group by its trip id (role) when the server reports success.
 */
final class GroupCreateListener implements Response.Listener {
    private final String name;
    final ApiClient owner;
    
    GroupCreateListener(ApiClient owner, String name) {
    	this.owner = owner;
        this.name = name;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        JSONObject result = json.optJSONObject("result");
        TripJoinResult newResult = new TripJoinResult(
            owner,
            name,
            json
        );
        // parseTrip is called even when "result" is absent, so it receives null in that case.
        newResult.group = owner.parseTrip(result);
        if (newResult.isSuccess()) {
            if (newResult.group != null) {
            	GroupCache.cacheGroupWithId(newResult.group.getRole(), newResult.group);
            }
        }

        // Dispatch follows the cache write, and also runs on failure or when no group was parsed.
        owner.dispatchResponse(newResult);
    }
}
