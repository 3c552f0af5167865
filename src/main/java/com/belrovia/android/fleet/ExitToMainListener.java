/*
 * Dialog button handler that clears the conflict state, dismisses the dialog, clears the removed
 * state and then opens the main screen as root from the manager's activity.
 */
package com.belrovia.android.fleet;

import android.content.DialogInterface;

import com.belrovia.android.BaseActivity;

final class ExitToMainListener implements DialogInterface.OnClickListener {
	final SessionConflictManager owner;

	ExitToMainListener(SessionConflictManager manager) {
		this.owner = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.clearConflictState();
		dialog.dismiss();
		owner.clearRemovedState();
		BaseActivity.enterMainAsRoot(owner.activity);
	}
}
