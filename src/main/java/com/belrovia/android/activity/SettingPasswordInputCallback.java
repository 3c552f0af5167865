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
        String error = RegisterActivityNew.validatePassword(this.activity.password);
        if (error != null) {
            this.activity.showCustomToast(error);
            return false;
        } else {
            ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()), "UserEditPassword");
            this.activity.password = AppUtils.md5(this.activity.password);
            request.addParam("value", this.activity.password);
            ApiClient client = ApiClient.createInstance();
            String body = request.build();
            ApiClient.createInstance();
            client.sendUserEdit("UserEditPassword", body, ApiClient.nextRequestId());
            return true;
        }
    }
}
