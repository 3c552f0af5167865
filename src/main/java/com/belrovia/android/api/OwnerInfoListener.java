/*
 * Builds a TripOwnerInfoResult from the full response, attaches the group parsed from "result",
 * and dispatches it through the owner without caching.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class OwnerInfoListener implements Response.Listener {
    final ApiClient owner;
    
    OwnerInfoListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        JSONObject result = json.optJSONObject("result");
        TripOwnerInfoResult newResult = new TripOwnerInfoResult(
        	owner,
        	json
        );
        // parseTrip receives null when the response has no result object.
        newResult.group = owner.parseTrip(result);
        owner.dispatchResponse(newResult);
    }
}
