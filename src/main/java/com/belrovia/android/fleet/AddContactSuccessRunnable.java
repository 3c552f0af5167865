/*
 * Posted to the UI thread after addContact succeeds; it dismisses the progress dialog and shows a
 * long toast saying the request was sent and now waits for the other side to verify it.
 */
package com.belrovia.android.fleet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

final class AddContactSuccessRunnable implements Runnable {
    final AddContactRunnable runner;
	private final ProgressDialog progressDialog;
	private final Activity activity;

	AddContactSuccessRunnable(AddContactRunnable r, ProgressDialog progDialog, Activity activity) {
		this.runner = r;
		this.progressDialog = progDialog;
		this.activity = activity;
	}

	@Override
	public final void run() {
		progressDialog.dismiss();
		Toast.makeText(activity, "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
	}
}
