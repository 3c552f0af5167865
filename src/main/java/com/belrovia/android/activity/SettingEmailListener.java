/*
 * Popup confirm callback that saves a new email. It stores the popup text on the activity, shows a
 * saving dialog, sends a UserEdit request, then closes the popup.
 */
package com.belrovia.android.activity;

import com.bolaa.ichehi.R;
import com.belrovia.android.ClickCallback;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;

import java.util.Objects;

final class SettingEmailListener implements ClickCallback {

    final Setting2Activity activity;

    SettingEmailListener(Setting2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        this.activity.newEmail = this.activity.popup.getText();
        this.activity.showLoadingDialog(R.string.saving);
        // The field to change and its new value go in as separate params. The built body is sent
        // under the name UserEditEmail with a fresh request id.
        ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()), "UserEdit");
        request.addParam("property", "email");
        request.addParam("value", this.activity.newEmail);
        ApiClient client = ApiClient.createInstance();
        String body = request.build();
        ApiClient.createInstance();
        client.loadUserTrackFlow("UserEditEmail", body, ApiClient.nextRequestId());
        this.activity.popup.dismiss();
    }
}
