/*
 * Volley success callback that parses the reply into a MomentPostResult, fills its moment from the
 * reply's "result" object through TripCacheManager, and dispatches it via the owning ApiClient.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

import com.belrovia.android.util.TripCacheManager;

final class TripDetailListener2 implements Response.Listener {

    final ApiClient owner;

    TripDetailListener2(ApiClient client) {
        this.owner = client;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            MomentPostResult postResult = new MomentPostResult();
            JSONObject result = json
                    .optJSONObject("result");
            postResult.parseJson(json);
            // Without a "result" object, the base fields are still parsed and dispatched, and
            // moment is left unassigned.
            if (result != null) {
                postResult.moment = TripCacheManager.getInstance().parseMoment(
                        result, false);
            }
            this.owner.dispatchResponse(postResult);

        }

    }
}
