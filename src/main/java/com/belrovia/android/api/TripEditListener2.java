/*
 * Volley success callback that parses the reply into a MomentUpdateResult, fills its moment from
 * the reply's "result" object through TripCacheManager, and dispatches it via the owning
 * ApiClient.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

import com.belrovia.android.util.TripCacheManager;

final class TripEditListener2 implements Response.Listener {

    final ApiClient owner;

    TripEditListener2(ApiClient client) {
        this.owner = client;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            MomentUpdateResult updateResult = new MomentUpdateResult();
            // optJSONObject yields null when "result" is missing or is not an object, which skips
            // the moment step but still dispatches the parsed base fields.
            JSONObject result = json
                    .optJSONObject("result");
            updateResult.parseJson(json);
            if (result != null) {
                updateResult.moment = TripCacheManager.getInstance().parseMoment(
                        result, false);
            }
            this.owner.dispatchResponse(updateResult);

        }

    }
}
