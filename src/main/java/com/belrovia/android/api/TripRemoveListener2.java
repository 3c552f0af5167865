/*
 * Volley success callback that parses a non-null JSON reply into a new TripRemoveResponse and
 * passes it to the owning ApiClient's dispatchResponse; a null reply dispatches nothing.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class TripRemoveListener2 implements Response.Listener {

    final ApiClient owner;

    TripRemoveListener2(ApiClient client) {
        this.owner = client;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {

            TripRemoveResponse removeResponse = new TripRemoveResponse();
            removeResponse.parseJson(json);
            this.owner.dispatchResponse(removeResponse);

        }

    }
}
