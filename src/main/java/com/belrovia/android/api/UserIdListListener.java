/*
 * Parses a group's user page into a TripHolder whose message is the group id as text, also runs
 * the long-id list parse on the result object, then dispatches the holder.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class UserIdListListener implements Response.Listener {
    private final int groupId;
    final ApiClient owner;
    
    UserIdListListener(ApiClient owner, int groupId) {
    	this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripHolder newTrips = new TripHolder(owner);
        newTrips.setMessage(groupId+"");
        ApiClient.parseUserPage(json, newTrips);

        JSONObject result = json.optJSONObject("result");
        // The prefix for groupId 12 is "GROUPUSERIDLIST_12_"; result may be null here.
        TripCacheManager.getInstance().parseLongIdList(result, "GROUPUSERIDLIST_"+groupId+"_");
        owner.dispatchResponse(newTrips);
    }
}
