/*
 * Runs when the gender picker is confirmed. It shows the saving dialog, maps the selected gender
 * id to a number, and sends it with the current user id under action "UserEditSex" through
 * loadUserTrackFlow.
 */
package com.belrovia.android.activity.maintabs;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ClickCallback;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;

import java.util.Objects;

/**
 * Callback for the gender picker dialog.
 * Sends the selected gender to the server.
 */
final class SexEditListener implements ClickCallback {

    final MyActivity owner;

    SexEditListener(MyActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick() {
        owner.showLoadingDialog(R.string.saving);
        // Only the female id maps to 2; any other id maps to 1. For example, a male selection, or
        // no matching selection, gives 1.
        int sex = (R.id.dlg_gender_female == owner.sexPicker.getSelectedGenderId()) ? 2 : 1;
        ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()), "UserEditSex");
        BaseApplication.getInstance();
        // Unlike the other profile edits here, this request also carries "userid", taken from
        // BaseApplication.
        request.put("userid", BaseApplication.getCurrentUserId());
        request.put("value", sex);
        ApiClient apiClient = ApiClient.createInstance();
        String body = request.build();
        ApiClient.createInstance();
        apiClient.loadUserTrackFlow("UserEditSex", body, ApiClient.nextRequestId());
    }
}
