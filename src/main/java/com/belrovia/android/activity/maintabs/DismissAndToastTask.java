/*
 * Meant to run on the UI thread, it dismisses the given progress dialog and then shows the message
 * as a toast through the activity reached by task.owner.owner.
 */
package com.belrovia.android.activity.maintabs;

import android.app.ProgressDialog;

final class DismissAndToastTask
    implements Runnable
{

    DismissAndToastTask(DeleteContactRunnable deletecontactrunnable, ProgressDialog progressdialog, String s)
    {
        task = deletecontactrunnable;
        dialog = progressdialog;
        message = s;
    }

    public final void run()
    {
        dialog.dismiss();
        task.owner.owner.showCustomToast(message);
    }

    final DeleteContactRunnable task;
    private final ProgressDialog dialog;
    private final String message;
}
