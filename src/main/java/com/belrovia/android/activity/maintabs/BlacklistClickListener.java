/*
 * Starts a blacklist request after a dialog click in MyHomeActivity. It shows a progress dialog
 * that outside touches cannot cancel, then starts a thread running BlacklistAddRunnable. That
 * runnable later dismisses the dialog on the UI thread.
 */
package com.belrovia.android.activity.maintabs;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.bolaa.ichehi.R;

/** Click listener for adding a user to the blacklist */
final class BlacklistClickListener implements DialogInterface.OnClickListener {

    final MyHomeActivity owner;
    private final String name;

    BlacklistClickListener(MyHomeActivity activity, String name) {
        owner = activity;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(owner);
            // Both strings are resolved here, before the thread starts, so the worker only carries
            // plain strings.
            String message = owner.getResources().getString(R.string.Is_moved_into_blacklist);
            String errorMsg = owner.getResources().getString(R.string.Move_into_blacklist_failure);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Each click starts a separate Thread.
            new Thread(new BlacklistAddRunnable(this, name, progressDialog, errorMsg)).start();
        } catch (Exception e) {
            // If building or showing the dialog throws, the error is logged and no blacklist
            // thread is started.
            Log.e("删除出错", String.valueOf(e.getMessage()), e);
        }
    }
}
