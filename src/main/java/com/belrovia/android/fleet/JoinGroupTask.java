package com.belrovia.android.fleet;

import android.content.Intent;

import com.belrovia.android.api.TripMember;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

/**
 * Runs off the main thread: a member of the group's chat opens the chat; anyone else gets the
 * join request screen (the ContactAddActivity intent) for the group.
 */
final class JoinGroupTask implements Runnable {
    final GroupsAround activity;
    private final String emGroupId;
    private final Intent intent;
    private final TripMember group;

    JoinGroupTask(GroupsAround activity, String emGroupId, Intent intent, TripMember group) {
        this.activity = activity;
        this.emGroupId = emGroupId;
        this.intent = intent;
        this.group = group;
    }

    @Override
    public final void run() {
        try {
            if (EMGroupManager.getInstance().getGroupFromServer(emGroupId).getMembers()
                    .contains(EMChatManager.getInstance().getCurrentUser())) {
                ChatActivity.openGroup(activity, emGroupId);
                return;
            }
        } catch (Exception e) {
        }
        intent.putExtra("isGroup", true);
        intent.putExtra("groupName", group.getDisplayName());
        intent.putExtra("groupId", "" + group.id);
        activity.startActivity(intent);
    }
}
