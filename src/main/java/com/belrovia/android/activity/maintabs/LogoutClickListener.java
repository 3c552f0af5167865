/*
 * Confirms logout. It logs out through the application with true, clears AppPrefs and the user
 * caches in that order, then ends the process with System.exit(0).
 */
package com.belrovia.android.activity.maintabs;

import android.content.DialogInterface;

import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.FileStore;

/** Click listener for the logout confirmation dialog */
final class LogoutClickListener implements DialogInterface.OnClickListener {

    final MyActivity owner;

    LogoutClickListener(MyActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.app().logout(true);
        AppPrefs.instance().clear();
        FileStore.clearUserCaches();
        System.exit(0);
        dialog.dismiss();
    }
}
