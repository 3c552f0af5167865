/*
 * Opens the chat for the current group's emGroupId through ChatActivity.openGroup.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.easemob.cdyy.activity.ChatActivity;

/**进入车队聊天点击事件*/
final class GroupChatClickListener implements View.OnClickListener {
    
    final GroupHomeActivity activity;
    
    GroupChatClickListener(GroupHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Taps made before groupInfo is loaded are ignored.
        if (activity.groupInfo == null) {
            return;
        }
        ChatActivity.openGroup(activity, activity.groupInfo.emGroupId);
    }
}
