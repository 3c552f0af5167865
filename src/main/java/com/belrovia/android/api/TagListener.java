/*
 * Parses a tagged trip page with the static ApiClient.parseUserPage into a TripHolder whose
 * message is the tag id as text, then dispatches it.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class TagListener implements Response.Listener {
    private final int id;
    final ApiClient owner;
    
    TagListener(ApiClient owner, int id) {
    	this.owner = owner;
        this.id = id;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripHolder newTrips = new TripHolder(owner);
        // For id 7 the message is "7".
        newTrips.setMessage(id+"");
        ApiClient.parseUserPage(json, newTrips);
        owner.dispatchResponse(newTrips);
    }
}
