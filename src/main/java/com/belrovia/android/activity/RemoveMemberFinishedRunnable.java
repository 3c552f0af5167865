/*
 * Posted to the UI thread after a successful member removal. It closes the progress dialog the
 * listener opened, then reloads the group member list on the owning activity.
 */
package com.belrovia.android.activity;

import android.app.ProgressDialog;

final class RemoveMemberFinishedRunnable
    implements Runnable {

    final RemoveMemberTask task;
    
    RemoveMemberFinishedRunnable(final RemoveMemberTask task, final ProgressDialog progressDialog) {
        this.task = task;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        progressDialog.dismiss();
        GroupMemberActivity.refreshMembers(task.removeListener.activity);
    }

    private final ProgressDialog progressDialog;
}
