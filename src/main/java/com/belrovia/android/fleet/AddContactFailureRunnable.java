/*
 * Runs on the UI thread after a contact request fails, dismissing the shared progress dialog and
 * showing a long toast with a failure prefix followed by the exception's message.
 */
package com.belrovia.android.fleet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

final class AddContactFailureRunnable implements Runnable {
    final AddContactRunnable runner;
	private final ProgressDialog progressDialog;
	private final Activity activity;
	private final Exception error;

	AddContactFailureRunnable(AddContactRunnable r, ProgressDialog progDialog, Activity activity, Exception e) {
		this.runner = r;
		this.progressDialog = progDialog;
		this.activity = activity;
		this.error = e;
	}

	@Override
	public final void run() {
		progressDialog.dismiss();
		// If getMessage() returns null, string concatenation shows it as "null".
		Toast.makeText(activity, "请求添加好友失败:" + error.getMessage(), Toast.LENGTH_LONG).show();
	}
}
