package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

/**
 * Parses local-group members with parseContactItems. The prefix for id 4 is "LOCALTIONGROUP_4_".
 */
final class LocalGroupListener implements Response.Listener {
    private final int localGroupId;
    final ApiClient owner;
    
    LocalGroupListener(ApiClient owner, int localGroupId) {
    	this.owner = owner;
        this.localGroupId = localGroupId;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripMemberList memList = new TripMemberList();
        JSONObject result = json.optJSONObject("result");
        memList.parseJson(json);
        if (result != null) {
            memList.list = TripCacheManager.getInstance().parseContactItems(result, "LOCALTIONGROUP_"+localGroupId+"_");
        }
        // Its own type, so listeners tell it apart from ClubListener's "club" list.
        memList.type = "local";
        
        owner.dispatchResponse(memList);
    }
}
