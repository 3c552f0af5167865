/*
 * Stores the signature text on the owner as pendingSignature and sends it under action
 * "UserEditSignature" through loadUserTrackFlow.
 */
package com.belrovia.android.activity.maintabs;

import com.belrovia.android.activity.TextFinishedCallback;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;

import java.util.Objects;

/** Callback for the signature text edit dialog */
final class SignatureEditListener implements TextFinishedCallback {

    final MyActivity owner;

    SignatureEditListener(MyActivity activity) {
        owner = activity;
    }

    @Override
    public final boolean onTextFinished(String text) {
        ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()), "UserEditSignature");
        owner.pendingSignature = text;
        // There is no validation, so any text, empty included, is sent as "value" and true is
        // returned.
        request.put("value", owner.pendingSignature);
        ApiClient apiClient = ApiClient.createInstance();
        String body = request.build();
        ApiClient.createInstance();
        apiClient.loadUserTrackFlow("UserEditSignature", body, ApiClient.nextRequestId());
        return true;
    }
}
