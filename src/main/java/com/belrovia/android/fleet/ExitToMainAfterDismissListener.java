/*
 * Dialog button handler that dismisses the dialog, resets the SessionConflictManager's session and
 * then opens the main screen as root from the manager's activity.
 */
package com.belrovia.android.fleet;

import android.content.DialogInterface;

import com.belrovia.android.BaseActivity;

final class ExitToMainAfterDismissListener implements DialogInterface.OnClickListener {
    final SessionConflictManager owner;

    ExitToMainAfterDismissListener(SessionConflictManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.resetSession();
        BaseActivity.enterMainAsRoot(owner.activity);
    }
}
