/*
 * On any Volley error, dispatches a TripBaseWithTimeout built from the same user name, user id,
 * type and page size as the request. Nothing is parsed, so listeners still get a reply carrying
 * the request's parameters.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SessionErrorHandler implements Response.ErrorListener {

    final ApiClient apiClient;
    private final String userName;
    private final long userId;
    private final int type;
    private final int pageSize;

    SessionErrorHandler(ApiClient apiClient, String userName, long userId, int type, int pageSize) {
        this.apiClient = apiClient;
        this.userName = userName;
        this.userId = userId;
        this.type = type;
        this.pageSize = pageSize;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        new TripBaseWithTimeout(apiClient, userName, userId, type, pageSize).dispatch();
    }

}
