/*
 * Click handler on the settings screen that opens the chat settings screen through the activity's
 * class-based startActivity overload.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.easemob.cdyy.activity.EMSettingActivity;

final class SettingEmChatListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingEmChatListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startActivity(EMSettingActivity.class);
    }
}
