/*
 * Dialog click handler that starts removing one user from a group. It refuses to remove the
 * current user. Otherwise it shows a progress dialog and runs a RemoveMemberTask on a new thread,
 * and the task later returns to the UI thread to refresh the list or report the failure.
 */
package com.belrovia.android.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;

final class RemoveMemberListener
    implements android.content.DialogInterface.OnClickListener {

    final com.belrovia.android.activity.GroupMemberActivity activity;
    private final String userName;

    RemoveMemberListener(final GroupMemberActivity activity, final String userName, final String groupId) {
        this.activity = activity;
        this.userName = userName;
        this.groupId = groupId;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // The work runs for any dialog button, since which is not checked.
        try {
            BaseApplication app = activity.app();
            boolean isCurrentUser = app.isCurrentUserId(userName);
            if (isCurrentUser) {
                activity.showCustomToast("不能移除自己");
            } else {
                // Both strings are read here on the UI thread. The second is handed to the task,
                // which puts it in front of the exception message in its error toast.
                String tv = activity.getResources().getString(R.string.Are_removed);
                String deleteMsg = activity.getResources().getString(R.string.Delete_failed);
                ProgressDialog removeProgress = new ProgressDialog(activity);
                removeProgress.setMessage(tv);
                // Touches outside the dialog do not close it, so the dialog stays up until the
                // task's result runnable or error path dismisses it.
                removeProgress.setCanceledOnTouchOutside(false);
                removeProgress.show();

                RemoveMemberTask task = new RemoveMemberTask(this, groupId, userName, removeProgress, deleteMsg);
                (new Thread(task)).start();
            }
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            // An exception while preparing is only logged, so no task starts and the user gets no
            // feedback.
            Log.e("移除出错", errorMsg);
        }
    }

    private final String groupId;
}
