/*
 * Handles the my-groups response: builds a TripNoticeResult labelled "GroupMy", fills its groups
 * via parseTripApplyList, caches them, dispatches, and saves the list to "groupmy.json".
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.GroupCache;

import org.json.JSONObject;

final class MyGroupsListener implements Response.Listener {
    final ApiClient owner;
    
    MyGroupsListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripNoticeResult newResult = new TripNoticeResult(
            owner,
            "GroupMy",
            json
        );
        owner.parseTripApplyList(
        	json,
        	newResult
        );
        GroupCache.cacheGroups(newResult.groups);
        owner.dispatchResponse(newResult);
        // Runs after dispatch, and uses the same file name as GroupMyListener's id list.
        GroupCache.getInstance().saveGroupList(newResult, "groupmy.json");
    }
}
