/*
 * On a failed route-list request, dispatches a TripDetail built from the stored tag, timestamp and
 * page size, with no parsed data.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RouteListErrorListener implements Response.ErrorListener {
    private final int limit;
    private final int page;
    private final int pageSize;
    private final String tag;
    private final long timestamp;
    final ApiClient owner;
    
    RouteListErrorListener(ApiClient owner, String tag, long timestamp, int pageSize) {
    	this.owner = owner;
        this.tag = tag;
        // page is fixed at 1 and limit at 20, matching RouteListListener's constructor.
        page = 1;
        this.timestamp = timestamp;
        this.pageSize = pageSize;
        limit = 20;
    }
    
    @Override
    public final void onErrorResponse(VolleyError error) {
    	TripDetail tripDetail = new TripDetail(
    		owner,
    		tag,
    		page,
    		timestamp,
    		pageSize,
    		limit
    	);
    	tripDetail.dispatch();
    }
}
