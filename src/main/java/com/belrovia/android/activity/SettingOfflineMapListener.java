/*
 * Click handler on the settings screen that opens the offline map screen, using the activity's
 * class-based startActivity overload.
 */
package com.belrovia.android.activity;

import android.view.View;

final class SettingOfflineMapListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingOfflineMapListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startActivity(OfflineMapActivity.class);
    }
}
