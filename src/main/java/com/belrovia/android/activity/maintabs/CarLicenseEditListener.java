/*
 * Stores the licence plate text on the owner as pendingCarLicense and sends it with sendUserEdit
 * under action "UserEditCarLicense" and property "car_license".
 */
package com.belrovia.android.activity.maintabs;

import com.belrovia.android.activity.TextFinishedCallback;
import com.belrovia.android.api.ApiClient;

/** Callback for car licence plate text edit dialog */
final class CarLicenseEditListener implements TextFinishedCallback {

    final MyActivity owner;

    CarLicenseEditListener(MyActivity activity) {
        owner = activity;
    }

    @Override
    public final boolean onTextFinished(String text) {
        owner.pendingCarLicense = text;
        ApiClient.createInstance();
        // There is no validation, so any text, empty included, is sent and true is returned.
        ApiClient.sendUserEdit("UserEditCarLicense", "car_license", owner.pendingCarLicense);
        return true;
    }
}
