/*
 * Popup confirm callback for a new password. The popup text is stored on the activity and checked
 * by validatePassword, which gives null when acceptable or an error message that is shown as a
 * toast.
 */
package com.belrovia.android.activity;

import com.bolaa.ichehi.R;
import com.belrovia.android.ClickCallback;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.util.AppUtils;

import java.util.Objects;

final class SettingPasswordListener implements ClickCallback {

    final Setting2Activity activity;

    SettingPasswordListener(Setting2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        this.activity.newPassword = this.activity.popup.getText();
        String error = RegisterActivityNew.validatePassword(this.activity.newPassword);
        if (error != null) {
            // On an error the popup stays open, so the text can be corrected.
            this.activity.showCustomToast(error);
        } else {
            // Only a valid password gets here. A saving dialog appears, the MD5 of the password is
            // sent as the UserEditPassword value, and the popup closes.
            this.activity.showLoadingDialog(R.string.saving);
            ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()), "UserEditPassword");
            request.addParam("value", AppUtils.md5(this.activity.newPassword));
            ApiClient client = ApiClient.createInstance();
            String body = request.build();
            ApiClient.createInstance();
            client.loadUserTrackFlow("UserEditPassword", body, ApiClient.nextRequestId());
            this.activity.popup.dismiss();
        }
    }
}
