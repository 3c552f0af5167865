package com.belrovia.android.activity.maintabs;

import android.app.ProgressDialog;

/** UI runnable that dismisses the dialog and updates the blacklist button on success */
final class BlacklistSuccessRunnable implements Runnable {
    final BlacklistAddRunnable owner;
    private final ProgressDialog dialog;

    BlacklistSuccessRunnable(BlacklistAddRunnable owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // The dialog is dismissed before the button is updated.
        dialog.dismiss();
        owner.owner.owner.updateBlackButton(true);
    }
}
