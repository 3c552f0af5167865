/*
 * Parses a club's member list into a TripMemberList tagged "club" and hands it to the owner for
 * dispatch.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class ClubListener implements Response.Listener {
    private final int clubId;
    final ApiClient owner;
    
    ClubListener(ApiClient owner, int clubId) {
    	this.owner = owner;
        this.clubId = clubId;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripMemberList tList = new TripMemberList();
        JSONObject result = json.optJSONObject("result");
        tList.parseJson(json);
        if (result != null) {
            // Members are parsed with a per-club prefix, for example clubId 9 gives
            // "CLUBGROUP_9_"; without a result object the list is left as constructed.
            tList.list = TripCacheManager.getInstance().parseContactItems(result, "CLUBGROUP_"+clubId+"_");
        }
        tList.type = "club";
        
        owner.dispatchResponse(tList);
    }
}
