/*
 * Volley success callback for a request described by key, start and end ids, page and limit. It
 * builds a TripBaseWithStamp from those values, lets the owning ApiClient's parseMomentsResult
 * fill it from the JSON, and dispatches it. It then writes the raw JSON text, as bytes in the
 * platform default charset, to discovery.json through FileStore, using the owner's application. A
 * null reply skips both dispatch and the file write.
 */
package com.belrovia.android.api;

import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONObject;

import com.belrovia.android.util.FileStore;

final class TripSyncListener implements Response.Listener {

    private final String key;
    private final long startId;
    private final long endId;
    private final int page;
    private final int limit;
    final ApiClient owner;

    TripSyncListener(ApiClient client, String key, long startId,
                     long endId, int page, int limit) {
        this.owner = client;
        this.key = key;
        this.startId = startId;
        this.endId = endId;
        this.page = page;
        this.limit = limit;

    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            TripBaseWithStamp tripWithStamp = new TripBaseWithStamp(
                    this.owner, this.key, this.startId, this.endId, this.page,
                    this.limit);
            // Parsing has to come before dispatchResponse so that the result is filled when it is
            // delivered.
            this.owner.parseMomentsResult(json,
                    tripWithStamp);

            this.owner.dispatchResponse(tripWithStamp);

            String text = json.toString();

            // An empty string is replaced by a single space so the bytes written are never
            // zero-length.
            if (TextUtils.isEmpty(text))
                text = " ";

            // cache the raw response on disk
            FileStore.saveFile(this.owner.getApplication(), "discovery.json",
                    text.getBytes());

        }

    }
}
