package com.belrovia.android.activity.maintabs;

import android.app.ProgressDialog;

/** UI runnable that dismisses the dialog and shows an error toast on blacklist failure */
final class BlacklistErrorRunnable implements Runnable {
    final BlacklistAddRunnable owner;
    private final ProgressDialog dialog;
    private final String message;

    BlacklistErrorRunnable(BlacklistAddRunnable owner, ProgressDialog dialog, String message) {
        this.owner = owner;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public final void run() {
        // The message is the failure text resolved before the worker started. It is shown through
        // the home activity.
        dialog.dismiss();
        owner.owner.owner.showCustomToast(message);
    }
}
