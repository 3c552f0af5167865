/*
 * Runs on the UI thread once logout has been started. It dismisses the progress dialog, finishes
 * the main tab activity, and then reopens the main screen as the task root from the settings
 * activity.
 */
package com.belrovia.android.activity;

import android.app.ProgressDialog;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.activity.maintabs.MainTabActivity;

final class LogoutRunnable implements Runnable {

    final SettingLogoutListener listener;
    private final ProgressDialog dialog;

    LogoutRunnable(SettingLogoutListener listener, ProgressDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
        MainTabActivity.getInstance().finish();
        BaseActivity.enterMainAsRoot(this.listener.activity);
    }
}
