package com.belrovia.android.fleet;

import android.content.DialogInterface;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;

/**
 * Confirms keeping a member out of the group: the server answers "GroupKeepOut", and
 * GroupMembersActivity then reloads the members.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final GroupMembersActivity activity;
    private final TripUser user;

    ConfirmClickListener(GroupMembersActivity activity, TripUser user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ApiClient.getInstance().keepOutGroupUser(activity.groupId, user.userId);
        activity.showLoadingDialog(R.string.data_processing);
    }
}
