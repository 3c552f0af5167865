/*
 * Builds a TripOwnerResult from the response, attaches the group parsed from "result", caches that
 * group with GroupCache.cacheGroup when parsing produced one, and dispatches the result.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.util.GroupCache;

import org.json.JSONObject;

final class OwnerListener implements Response.Listener {
    final ApiClient owner;
    
    OwnerListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        JSONObject result = json.optJSONObject("result");
        TripOwnerResult newResult = new TripOwnerResult(
        	owner,
        	json
        );
        newResult.group = owner.parseTrip(result);
        if (newResult.group != null) {
        	GroupCache.cacheGroup(newResult.group);
        }
        // Dispatch happens whether or not a group was parsed and cached.
        owner.dispatchResponse(newResult);
    }
}
