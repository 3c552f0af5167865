/*
 * Parses a group's home layout into a TripSearchResult and dispatches it through the owner, even
 * when the response has no result object.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class GroupHomeListener implements Response.Listener {
    private final int groupId;
    final ApiClient owner;
    
    GroupHomeListener(ApiClient owner, int groupId) {
    	this.owner = owner;
        this.groupId = groupId;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripSearchResult tripResult = new TripSearchResult();
        JSONObject result = json.optJSONObject("result");
        tripResult.parseJson(json);
        // Layout items are parsed with a per-group prefix, for example groupId 3 gives
        // "GROUPHOME_3_"; without a result the list is left as constructed.
        if (result != null) {
            if (result != null)
            	tripResult.list = TripCacheManager.getInstance().parseHomeLayoutList(result, "GROUPHOME_"+groupId+"_");
        }
        
        owner.dispatchResponse(tripResult);
    }
}
