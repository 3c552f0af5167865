/*
 * Click handler on the settings screen that opens the location settings screen via the activity's
 * class-based startActivity overload.
 */
package com.belrovia.android.activity;

import android.view.View;

final class SettingLocationListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingLocationListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startActivity(SettingLocationActivity.class);
    }
}
