/*
 * Volley success callback that parses a non-null JSON reply into a TripMessageResponse tagged
 * "tripMemberCancelRefuse" and forwards it to the owning ApiClient's dispatchResponse.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class TripCancelRefuseListener implements Response.Listener {

    final ApiClient owner;

    TripCancelRefuseListener(ApiClient client) {
        this.owner = client;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {

            TripMessageResponse messageResponse = new TripMessageResponse();
            // Same result type as the member-remove reply, which uses the tag "tripMemberRemove"
            // instead.
            messageResponse.message = "tripMemberCancelRefuse";
            messageResponse.parseJson(json);
            this.owner.dispatchResponse(messageResponse);
        }

    }
}
