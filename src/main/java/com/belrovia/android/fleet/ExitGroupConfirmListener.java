/*
 * Confirm action for leaving a group. It tells the server through ApiClient, removes the id from
 * FleetHome's list, and then leaves the matching chat SDK group.
 */
package com.belrovia.android.fleet;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripMember;
import com.easemob.chat.EMGroupManager;

final class ExitGroupConfirmListener implements DialogInterface.OnClickListener {
    final GroupItemMenuListener parent;
    private final TripMember group;

    ExitGroupConfirmListener(GroupItemMenuListener parent, TripMember group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ApiClient.getInstance().logoutGroup(parent.groupId, null, false);
        parent.home.removeGroupId(parent.groupId);
        // The chat group step runs only when the group and its emGroupId are present. Exceptions
        // from exitFromGroup are swallowed, so the server and local steps above stand either way.
        if(group!=null &&
                !TextUtils.isEmpty(group.emGroupId)){
            try {
                EMGroupManager.getInstance().exitFromGroup(group.emGroupId);
            } catch (Exception e) {
            }
        }
    }
}
