/*
 * Dialog button handler that logs out fully. It ends the app session, clears stored preferences
 * and user caches, closes the dialog and the screen, then ends the process.
 */
package com.belrovia.android.activity;

import android.content.DialogInterface;

import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.FileStore;

final class SettingLogoutDialogListener implements DialogInterface.OnClickListener {

    final Setting2Activity activity;

    SettingLogoutDialogListener(Setting2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.app().logout(true);
        AppPrefs.instance().clear();
        FileStore.clearUserCaches();
        dialog.dismiss();
        this.activity.finish();
        // System.exit runs after finish, so the process stops and the next launch starts fresh.
        System.exit(0);
    }
}
