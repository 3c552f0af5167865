/*
 * Volley success callback that parses the reply into a TripNumberResponse, copies "number" from
 * the nested "result" object, and dispatches it via the owning ApiClient.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class TripNumberListener implements Response.Listener {

    final ApiClient owner;

    TripNumberListener(ApiClient client) {
        this.owner = client;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            TripNumberResponse numberResponse = new TripNumberResponse();
            JSONObject result = json
                    .optJSONObject("result");
            numberResponse.parseJson(json);
            // number is read only when "result" is an object, and optString gives an empty string
            // when the key is absent.
            if (result != null)
                numberResponse.number = result.optString("number");
            this.owner.dispatchResponse(numberResponse);

        }

    }
}
