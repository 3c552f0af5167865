/*
 * Parses a user's home layout into a TripSearchListResponse and dispatches it through the owner,
 * even when the response has no result object.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.TripCacheManager;

import org.json.JSONObject;

final class UserHomeListener implements Response.Listener {
    private final int userId;
    final ApiClient owner;
    
    UserHomeListener(ApiClient owner, int userId) {
    	this.owner = owner;
        this.userId = userId;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripSearchListResponse typeTripList = new TripSearchListResponse();
        JSONObject result = json.optJSONObject("result");
        typeTripList.parseJson(json);
        // Layout items are parsed with a per-user prefix, for example userId 42 gives
        // "USERHOME_42_"; without a result the results are left as constructed.
        if (result != null) {
            if (result != null)
            	typeTripList.results = TripCacheManager.getInstance().parseHomeLayoutList(result, "USERHOME_"+userId+"_");
        }
        
        owner.dispatchResponse(typeTripList);
    }
}
