/*
 * Pull-to-refresh on the member list calls the static GroupMemberActivity.refreshMembers with the
 * owning activity.
 */
package com.belrovia.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**刷新成员列表事件*/
final class GroupMemberRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    
    final GroupMemberActivity activity;
    
    GroupMemberRefreshListener(GroupMemberActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        GroupMemberActivity.refreshMembers(activity);
    }
}
