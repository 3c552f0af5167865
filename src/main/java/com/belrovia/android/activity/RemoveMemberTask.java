/*
 * Background job that removes a user from a group first in the chat service and then on the app's
 * server. It reports the result to the UI thread through RemoveMemberFinishedRunnable or
 * RemoveMemberErrorRunnable.
 */
package com.belrovia.android.activity;

import android.app.ProgressDialog;

import com.belrovia.android.api.ApiClient;
import com.easemob.chat.EMGroupManager;

final class RemoveMemberTask implements Runnable {

    final RemoveMemberListener removeListener;

    RemoveMemberTask(final RemoveMemberListener listener, final String groupId, final String userName, final ProgressDialog progressDialog, final String msg) {
        this.removeListener = listener;
        this.groupId = groupId;
        this.userName = userName;
        this.progressDialog = progressDialog;
        this.msg = msg;
    }

    @Override
    public final void run() {
        try {
        	// 将成员移出群组
            EMGroupManager.getInstance().removeUserFromGroup(groupId, userName);
            // This call is reached only if the chat removal did not throw. It passes the
            // activity's groupId together with this task's groupId.
            ApiClient.getInstance().removeGroupMember(removeListener.activity.groupId, groupId, userName);

            RemoveMemberFinishedRunnable finishRun = new RemoveMemberFinishedRunnable(this, progressDialog);
            removeListener.activity.runOnUiThread(finishRun);
        } catch (Exception e) {
            // If the server call throws after the chat removal succeeded, the user has already
            // left the chat group, yet the error toast is shown and the list is not refreshed.
            progressDialog.dismiss();
            RemoveMemberErrorRunnable errRun = new RemoveMemberErrorRunnable(this, msg, e);
            removeListener.activity.runOnUiThread(errRun);            
        }
    }

    private final String groupId;
    private final String userName;
    private final ProgressDialog progressDialog;
    private final String msg;
}
