/*
 * Starts a contact deletion after a dialog click in MyHomeActivity. It shows a "deleting" progress
 * dialog that outside touches cannot cancel, then runs DeleteContactRunnable on a new thread. That
 * runnable later dismisses the dialog on the UI thread.
 */
package com.belrovia.android.activity.maintabs;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.bolaa.ichehi.R;

/** Click listener that deletes a contact in the background */
final class DeleteContactClickListener implements DialogInterface.OnClickListener {

    final MyHomeActivity owner;
    private final String name;

    DeleteContactClickListener(MyHomeActivity activity, String name) {
        owner = activity;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            String message = owner.getResources().getString(R.string.deleting);
            // The failure text is resolved here on the UI thread and handed to the worker, which
            // shows it if deletion fails.
            String errorMsg = owner.getResources().getString(R.string.Delete_failed);
            ProgressDialog progressDialog = new ProgressDialog(owner);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Each click starts a separate Thread.
            new Thread(new DeleteContactRunnable(this, name, progressDialog, errorMsg)).start();
        } catch (Exception e) {
            // If building or showing the dialog throws, the error is logged and no deletion thread
            // is started.
            Log.e("删除出错", String.valueOf(e.getMessage()), e);
        }
    }
}
