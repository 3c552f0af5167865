/*
 * Stores the car info text on the owner as pendingCarInfo and sends it with sendUserEdit under
 * action "UserEditCarInfo" and property "car_info".
 */
package com.belrovia.android.activity.maintabs;

import com.belrovia.android.activity.TextFinishedCallback;
import com.belrovia.android.api.ApiClient;

/** Callback for car information text edit dialog */
final class CarInfoEditListener implements TextFinishedCallback {

    final MyActivity owner;

    CarInfoEditListener(MyActivity activity) {
        owner = activity;
    }

    @Override
    public final boolean onTextFinished(String text) {
        owner.pendingCarInfo = text;
        ApiClient.createInstance();
        // There is no validation, so any text, empty included, is sent and reported as accepted.
        ApiClient.sendUserEdit("UserEditCarInfo", "car_info", owner.pendingCarInfo);
        return true;
    }
}
