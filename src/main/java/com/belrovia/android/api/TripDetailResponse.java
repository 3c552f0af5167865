/*
 * Result holding its ApiClient. A non-null JSON object passed to the constructor runs through the
 * inherited parseJson, while null leaves every field at its declared default.
 */
package com.belrovia.android.api;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TripDetailResponse extends BaseResult {

    final ApiClient owner;
    public String title;
    public ArrayList members = new ArrayList();
    public long tripId;
    public boolean finished = false;

    public TripDetailResponse(ApiClient client, JSONObject json) {
        this.owner = client;
        if (json != null)
            parseJson(json);

    }
}
