/*
 * Clears the shared relogin alert and dismisses the dialog. Unless the activity is a
 * LoginActivity, it then calls isFirst and returns to the main screen as root.
 */
package com.belrovia.android;

import android.content.DialogInterface;

import com.belrovia.android.activity.LoginActivity;

final class ReloginClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	ReloginClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseActivity.reloginAlert = null;
		dialog.dismiss();
		if (!(activity instanceof LoginActivity)) {
			activity.isFirst();
			BaseActivity.enterMainAsRoot(activity);
		}
	}
}
