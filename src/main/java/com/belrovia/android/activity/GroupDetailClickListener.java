/*
 * Opens the club detail screen for the current group, looked up by its emGroupId through
 * GroupClubDetailActivity.openByEm.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.easemob.cdyy.activity.GroupClubDetailActivity;

/**车队详情点击事件*/
final class GroupDetailClickListener implements View.OnClickListener {
    
    final GroupHomeActivity activity;
    
    GroupDetailClickListener(GroupHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Precondition: groupInfo must already be loaded, since it is dereferenced directly.
        GroupClubDetailActivity.openByEm(activity, activity.groupInfo.emGroupId);
    }
}
