package com.belrovia.android.activity.maintabs;

import android.app.ProgressDialog;

/** UI runnable that updates MyHome after the contact was deleted and dismisses the dialog */
final class DeleteSuccessRunnable implements Runnable {

    final DeleteContactRunnable owner;
    private final ProgressDialog dialog;

    DeleteSuccessRunnable(DeleteContactRunnable owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // The home activity is updated first, then the progress dialog is dismissed.
        MyHomeActivity.resetFriendButton(owner.owner.owner);
        dialog.dismiss();
    }
}
