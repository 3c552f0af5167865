package com.belrovia.android.activity.maintabs;

import com.easemob.cdyy.activity.GroupsActivity;
import com.easemob.cdyy.utils.CommonUtils;

/** Refreshes the owner's UI and the groups screen when it is on top */
final class GroupsRefreshTask implements Runnable {

    final GroupChangeListener owner;

    GroupsRefreshTask(GroupChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Any exception from either step is swallowed, so a failure in updateNewFriendsBadge also skips
        // resuming the groups screen.
        try {
            owner.activity.updateNewFriendsBadge();
            if (CommonUtils.getTopActivity(owner.activity).equals(GroupsActivity.class.getName())) {
                GroupsActivity.instance.onResume();
            }
        } catch (Exception e) {
            // errors while refreshing are ignored
        }
    }
}
