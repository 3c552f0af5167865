/*
 * Text-entry callback that changes the password. It keeps the entered text on the activity and
 * validates it. It then either shows the validation message or sends a UserEditPassword request.
 */
package com.belrovia.android.activity;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.util.AppUtils;

import java.util.Objects;

final class SettingPasswordInputCallback implements TextFinishedCallback {

    final SettingActivity activity;

    SettingPasswordInputCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTextFinished(String text) {
        this.activity.password = text;
        // validatePassword gives null for an acceptable password and an error message otherwise.
        String error = RegisterActivityNew.validatePassword(this.activity.password);
        if (error != null) {
            this.activity.showCustomToast(error);
            // False reports the input as rejected to the caller. True is returned once the request
            // has been sent.
            return false;
        } else {
            ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()), "UserEditPassword");
            // Only the request carries the MD5; the stored password stays plain, as login hashes it.
            request.addParam("value", AppUtils.md5(this.activity.password));
            ApiClient client = ApiClient.createInstance();
            String body = request.build();
            ApiClient.createInstance();
            client.loadUserTrackFlow("UserEditPassword", body, ApiClient.nextRequestId());
            return true;
        }
    }
}
