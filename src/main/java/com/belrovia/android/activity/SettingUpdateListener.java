/*
 * Click handler that shows the clear-track menu in the clicked view's context, but only when
 * checkLogin passes. When it returns false, nothing more happens.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.belrovia.android.fleet.ClearTrackMenu;
import com.belrovia.android.util.AppUtils;

final class SettingUpdateListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingUpdateListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!AppUtils.checkLogin()) {
            return;
        }
        new ClearTrackMenu().show(v.getContext());
    }
}
