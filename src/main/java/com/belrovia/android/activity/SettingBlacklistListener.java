/*
 * Click handler on the settings screen that opens the blacklist screen, using an explicit intent
 * started from the settings activity.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.view.View;

import com.easemob.cdyy.activity.BlacklistActivity;

final class SettingBlacklistListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingBlacklistListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, BlacklistActivity.class);
        this.activity.startActivity(intent);
    }
}
