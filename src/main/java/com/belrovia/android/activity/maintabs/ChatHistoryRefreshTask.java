package com.belrovia.android.activity.maintabs;

import com.easemob.cdyy.activity.ChatHistoryActivity;
import com.easemob.cdyy.activity.GroupsActivity;
import com.easemob.cdyy.utils.CommonUtils;

/** Refreshes the owner's UI, the chat history and the groups screen when it is on top */
final class ChatHistoryRefreshTask implements Runnable {

    final GroupChangeListener owner;

    ChatHistoryRefreshTask(GroupChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Nothing here is caught, so an exception in one step skips the refreshes after it.
        owner.activity.updateNewFriendsBadge();
        // The chat history screen may not exist, so it is refreshed only when an instance is
        // present.
        if (ChatHistoryActivity.getInstance() != null) {
            ChatHistoryActivity.getInstance().refresh();
        }
        if (CommonUtils.getTopActivity(owner.activity).equals(GroupsActivity.class.getName())) {
            GroupsActivity.instance.onResume();
        }
    }
}
