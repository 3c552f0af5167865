/*
 * Saves the signature typed in the popup: shows a saving dialog, stores the text in newSignature,
 * sends it as a UserEditSignature request, then dismisses the popup.
 */
package com.belrovia.android.activity;

import com.bolaa.ichehi.R;
import com.belrovia.android.ClickCallback;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;

import java.util.Objects;

/** 更改签名 */
final class SignatureSaveListener implements ClickCallback {
    
    final FriendSpaceActivity activity;
    
    SignatureSaveListener(FriendSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        // The loading dialog is not closed in this method.
        activity.showLoadingDialog(R.string.saving);
        ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()), "UserEditSignature");
        // The text is read before the popup is dismissed, while signaturePopup can still supply
        // it.
        activity.newSignature = activity.signaturePopup.getText();
        request.addParam("value", activity.newSignature);
        ApiClient.createInstance().loadUserTrackFlow("UserEditSignature", request.build(), ApiClient.createInstance().nextRequestId());
        activity.signaturePopup.dismiss();
    }
    
}
