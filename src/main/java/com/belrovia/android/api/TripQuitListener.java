/*
 * Volley success callback that parses a non-null JSON reply into a TripTextResult, stamps it with
 * the text captured at construction as momentId, and dispatches it through the owning ApiClient.
 */
package com.belrovia.android.api;

import com.android.volley.Response;

import org.json.JSONObject;

final class TripQuitListener implements Response.Listener {

    final ApiClient owner;
    private final String text;

    TripQuitListener(ApiClient client, String text) {
        this.owner = client;
        this.text = text;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            TripTextResult textResult = new TripTextResult();
            json.optJSONObject("result");
            textResult.parseJson(json);
            // Assigned after parseJson, so the captured text overrides anything parsing put in
            // momentId.
            textResult.momentId = this.text;
            this.owner.dispatchResponse(textResult);

        }


    }
}
