/*
 * Checks the nickname entered in the dialog with validateNickname. A non-null message means
 * rejection: the loading dialog is closed, the message is shown as a toast and false is returned.
 * A null result sends the nickname under action "UserEditNick" through loadUserTrackFlow.
 */
package com.belrovia.android.activity.maintabs;

import com.belrovia.android.activity.RegisterActivityNew;
import com.belrovia.android.activity.TextFinishedCallback;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;

import java.util.Objects;

/** Callback for nickname text edit dialog; validates nickname before sending */
final class NickEditListener implements TextFinishedCallback {

    final MyActivity owner;

    NickEditListener(MyActivity activity) {
        owner = activity;
    }

    @Override
    public final boolean onTextFinished(String text) {
        // pendingNick is set before validation, so a rejected nickname still stays on the owner.
        owner.pendingNick = text;
        String errorMsg = RegisterActivityNew.validateNickname(owner.pendingNick);
        if (errorMsg != null) {
            owner.dismissLoadingDialog();
            owner.showCustomToast(errorMsg);
            return false;
        }
        ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()), "UserEditNick");
        // Only "value" is put into the request; the field is identified by the action name.
        request.put("value", owner.pendingNick);
        ApiClient apiClient = ApiClient.createInstance();
        String body = request.build();
        ApiClient.createInstance();
        apiClient.loadUserTrackFlow("UserEditNick", body, ApiClient.nextRequestId());
        return true;
    }
}
