/*
 * Handles the group-id list response: builds a TripMessageResult labelled "GroupMy", fills it via
 * the static ApiClient.parseIdList, dispatches it, then saves the id list to "groupmy.json".
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.GroupCache;

import org.json.JSONObject;

final class GroupMyListener implements Response.Listener {
    final ApiClient owner;
    
    GroupMyListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripMessageResult newResult = new TripMessageResult(
            owner,
            "GroupMy",
            json
        );
        ApiClient.parseIdList(json, newResult);
        owner.dispatchResponse(newResult);
        // Saved after dispatch; MyGroupsListener writes the same file name with a group list.
        GroupCache.getInstance().saveIdList(newResult, "groupmy.json");
    }
}
