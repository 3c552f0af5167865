/*
 * Turns a card info reply into a TripInfoHolder whose card is the moment parsed from "result", and
 * hands it to the ApiClient's dispatchResponse.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class CardInfoListener implements Response.Listener {
    final ApiClient owner;
    
    CardInfoListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        // A null reply is dropped, and nothing is dispatched.
        if (json == null)
            return;

        TripInfoHolder tripInfo = new TripInfoHolder();
        JSONObject result = json.optJSONObject("result");
        // card is set only when "result" is present and otherwise stays at its default.
        if (result != null) {
            tripInfo.card = owner.parseMoment(result);
        }
        
        owner.dispatchResponse(tripInfo);
    }
}
