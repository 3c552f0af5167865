/*
 * Failure branch of CopyRunnable, run on the UI thread: dismisses the shared progress dialog and
 * shows a 复制失败 toast through the popup's activity.
 */
package com.belrovia.android.activity;

import android.app.ProgressDialog;

/** 复制【失败】 */
final class CopyFailRunnable implements Runnable {
    
    final CopyRunnable parent;
    private final ProgressDialog progressDialog;
    
    CopyFailRunnable(CopyRunnable parent, ProgressDialog progressDialog) {
        this.parent = parent;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        progressDialog.dismiss();
        // The activity is reached through the parent runnable's popup holder.
        parent.helper.activity.showCustomToast("复制失败");
    }
}
