/*
 * Parses a route-list response into a TripDetail carrying the request's tag, timestamp and page
 * size, reads the paging token, appends one route per list entry, then dispatches it through the
 * owner.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class RouteListListener implements Response.Listener {
    private final int limit;
    private final int page;
    private final int pageSize;
    private final String tag;
    private final long timestamp;
    final ApiClient owner;
    
    RouteListListener(ApiClient owner, String tag, long timestamp, int pageSize) {
    	this.owner = owner;
        this.tag = tag;
        // page is always 1 and limit always 20; neither comes from the caller.
        page = 1;
        this.timestamp = timestamp;
        this.pageSize = pageSize;
        limit = 20;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripDetail tripDetail = new TripDetail(
        	owner,
        	tag,
        	page,
        	timestamp,
        	pageSize,
        	limit
        );
        tripDetail.parseJson(json);
        JSONObject result = json.optJSONObject("result");
        if (result == null) {
        } else {
        	// A missing token is stored as null rather than an empty string.
        	tripDetail.data.token = result.optString("token", null);
            JSONArray jArray = result.optJSONArray("list");
            if (jArray == null) {
            } else {
                JSONObject jObject;
                TripRoute route;
                // Routes are added in server order. Non-object entries reach parseComment as
                // null, and whatever it returns is added.
                for (int k = 0; k < jArray.length(); k++) {
                    jObject = jArray.optJSONObject(k);
                    route = owner.parseComment(jObject);
                    // A list of three entries adds three routes, after any items data.list already
                    // holds.
                    tripDetail.data.list.add(route);
                }
            }
        }

        // Dispatch also happens when result or list is missing, with the token or routes left
        // unset.
        owner.dispatchResponse(tripDetail);
    }
}
