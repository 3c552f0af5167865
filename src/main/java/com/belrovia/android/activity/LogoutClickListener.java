/*
 * Dialog button handler that logs the user out from the login screen. It dismisses the dialog,
 * calls logout(true), empties both input fields and shows a loading dialog, then resets stored
 * preferences and asks ApiClient to reset the user device.
 */
package com.belrovia.android.activity;

import android.content.DialogInterface;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.util.AppPrefs;

final class LogoutClickListener implements DialogInterface.OnClickListener {

	final LoginActivity loginActivity;
	
	LogoutClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		loginActivity.app().logout(true);
		loginActivity.accountInput.setText(null);
		loginActivity.passwordInput.setText(null);
		// Nothing in this handler hides the loading dialog again.
		loginActivity.showLoadingDialog();
		AppPrefs.sharedInstance().reset();
		ApiClient.getInstance().resetUserDevice();
	}
}
