/*
 * Calls onResume on GroupsActivity's static instance only when CommonUtils reports that class's
 * name as the top activity, looked up from the owner's activity.
 */
package com.belrovia.android.activity.maintabs;

import com.easemob.cdyy.activity.GroupsActivity;
import com.easemob.cdyy.utils.CommonUtils;

/** Resumes the groups screen when it is on top */
final class GroupsResumeTask implements Runnable {

    final GroupChangeListener owner;

    GroupsResumeTask(GroupChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (CommonUtils.getTopActivity(owner.activity).equals(GroupsActivity.class.getName())) {
            GroupsActivity.instance.onResume();
        }
    }
}
