/*
 * Volley success callback that parses a non-null JSON reply into a TripMessageResponse tagged
 * "tripMemberRemove" and forwards it to the owning ApiClient's dispatchResponse.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class TripMemberRemoveListener implements Response.Listener {

    final ApiClient owner;

    TripMemberRemoveListener(ApiClient client) {
        this.owner = client;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {

            TripMessageResponse messageResponse = new TripMessageResponse();
            // Same result type as the cancel-refuse reply, which uses the tag
            // "tripMemberCancelRefuse" instead.
            messageResponse.message = "tripMemberRemove";
            messageResponse.parseJson(json);
            this.owner.dispatchResponse(messageResponse);
        }

    }
}
