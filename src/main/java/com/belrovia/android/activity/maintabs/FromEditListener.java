/*
 * Stores the location text on the owner as pendingFrom and sends it under action "UserEditFrom"
 * through loadUserTrackFlow, returning true for any text.
 */
package com.belrovia.android.activity.maintabs;

import com.belrovia.android.activity.TextFinishedCallback;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;

import java.util.Objects;

/** Callback for "from" (location) text edit dialog */
final class FromEditListener implements TextFinishedCallback {

    final MyActivity owner;

    FromEditListener(MyActivity activity) {
        owner = activity;
    }

    @Override
    public final boolean onTextFinished(String text) {
        ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()), "UserEditFrom");
        owner.pendingFrom = text;
        // Only "value" is put into the request. Unlike the age request, no "property" key is
        // added, and empty text is sent unchanged.
        request.put("value", owner.pendingFrom);
        ApiClient apiClient = ApiClient.createInstance();
        String body = request.build();
        ApiClient.createInstance();
        apiClient.loadUserTrackFlow("UserEditFrom", body, ApiClient.nextRequestId());
        return true;
    }
}
