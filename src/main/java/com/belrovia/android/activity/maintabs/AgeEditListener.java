/*
 * Handles the text from the age dialog. It parses the text into the owner's pendingAge and checks
 * it with isInRange16To60. A value that fails shows the toast "不合规" and returns false. A value
 * that passes shows the saving dialog and sends a "UserEdit" request with property "age" through
 * loadUserTrackFlow under the tag "UserEditAge".
 */
package com.belrovia.android.activity.maintabs;

import com.bolaa.ichehi.R;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.activity.TextFinishedCallback;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.util.IdParser;

import java.util.Objects;

/**
 * Callback for the age text edit dialog.
 * Parses the entered age and sends it to the server if it is valid.
 */
final class AgeEditListener implements TextFinishedCallback {

    final MyActivity owner;

    AgeEditListener(MyActivity activity) {
        owner = activity;
    }

    @Override
    public final boolean onTextFinished(String text) {
        // pendingAge is written before the range check, so a rejected value still stays on the
        // owner.
        owner.pendingAge = IdParser.parseIntSafe(text);
        if (!ExtraKeys.isInRange16To60(owner.pendingAge)) {
            owner.showCustomToast("不合规");
            return false;
        }
        owner.showLoadingDialog(R.string.saving);
        ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()), "UserEdit");
        request.put("property", "age");
        request.put("value", owner.pendingAge);
        ApiClient apiClient = ApiClient.createInstance();
        // The request body is built before loadUserTrackFlow, which receives it as a string
        // together with a fresh request id.
        String body = request.build();
        ApiClient.createInstance();
        apiClient.loadUserTrackFlow("UserEditAge", body, ApiClient.nextRequestId());
        return true;
    }
}
