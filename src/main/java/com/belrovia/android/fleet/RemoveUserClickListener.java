/*
 * Confirm action on the invite screen. It sends a group invite for userId, shows a loading dialog
 * and drops that user from the adapter's list at once, without waiting for the server's reply.
 */
package com.belrovia.android.fleet;

import android.content.DialogInterface;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;

final class RemoveUserClickListener implements DialogInterface.OnClickListener {
    final UsersToInviteActivity activity;
    private final long userId;

    RemoveUserClickListener(UsersToInviteActivity uai, long uid) {
        this.activity = uai;
        this.userId = uid;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ApiClient.getInstance().sendGroupInvite(this.activity.group.id, this.userId);
        this.activity.showLoadingDialog(R.string.data_processing);
        this.activity.adapter.remove(this.userId);
        this.activity.adapter.notifyDataSetChanged();
    }
}
