/*
 * Logout click handler. Once its guards pass, it shows a progress dialog that a touch outside
 * cannot cancel and logs the session out. It then posts LogoutRunnable to the UI thread to close
 * the dialog and restart the main screen.
 */
package com.belrovia.android.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;

final class SettingLogoutListener implements View.OnClickListener {

    final SettingActivity activity;
    
    SettingLogoutListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        this.activity.app();
        // Returns at once when a login time is recorded, so no logout happens in that state.
        if (BaseApplication.hasLoginTime()) {
            return;
        }
        // The network is checked only when no user is present. If it is offline, a weak-network
        // toast appears and nothing more happens.
        if (!BaseApplication.hasUser()) {
            ApiClient.createInstance();
            if (!ApiClient.isNetworkAvailable()) {
                this.activity.showCustomToast(R.string.net_weak);
                return;
            }
        }
        final ProgressDialog dialog = new ProgressDialog(this.activity);
        String st1 = this.activity.getResources().getString(R.string.logouting);
        dialog.setMessage(st1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        this.activity.mApplication.logout(true);
        this.activity.runOnUiThread(new LogoutRunnable(this, dialog));
    }
}
