/*
 * Parses a moments reply with ApiClient.parseMomentsResult into a TripBaseWithTimeout built from
 * the request parameters, then dispatches it. In some modes it then saves the raw JSON to
 * session.json.
 */
package com.belrovia.android.api;

import android.text.TextUtils;

import com.android.volley.Response;
import com.belrovia.android.util.FileStore;

import org.json.JSONObject;

final class SessionResponseHandler implements Response.Listener {

    final ApiClient apiClient;
    private final String userName;
    private final long userId;
    private final int type;
    private final int pageSize;
    private final int mode;
    /**
     * Fixed at 1, so the 2 == version test below never passes and only type decides whether the
     * file is written.
     */
    private final int version = 1;

    SessionResponseHandler(ApiClient apiClient, String userName, long userId, int type, int pageSize, int mode) {
        this.apiClient = apiClient;
        this.userName = userName;
        this.userId = userId;
        this.type = type;
        this.pageSize = pageSize;
        this.mode = mode;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        if (json != null) {
            TripBaseWithTimeout result = new TripBaseWithTimeout(apiClient, userName, userId, type, pageSize);
            apiClient.parseMomentsResult(json, result);
            apiClient.dispatchResponse(result);
            // In modes 3 and 4 the raw response is kept on disk as the session cache
            if (3 == mode || 4 == mode) {
                // For example, mode 3 or 4 with type 0 writes the file, while type 1 in those
                // modes does not. An empty JSON string is written as a single space, and saving
                // happens only after dispatch.
                if (type == 0 || 2 == version) {
                    FileStore.saveFile(apiClient.getApplication(), "session.json", (TextUtils.isEmpty(json.toString()) ? " " : json.toString()).getBytes());
                }
            }
        }
    }

}
