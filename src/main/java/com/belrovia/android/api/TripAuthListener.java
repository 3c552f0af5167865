/*
 * Volley success callback that casts the reply to JSONObject, parses it into a new
 * TripMemberResult and passes that to the owning ApiClient's dispatchResponse.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class TripAuthListener implements Response.Listener {

    final ApiClient owner;

    TripAuthListener(ApiClient client) {
        this.owner = client;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        // A null reply dispatches nothing.
        if (json != null) {
            TripMemberResult memberResult = new TripMemberResult();
            memberResult.parseJson(json);
            this.owner.dispatchResponse(memberResult);

        }
    }
}
