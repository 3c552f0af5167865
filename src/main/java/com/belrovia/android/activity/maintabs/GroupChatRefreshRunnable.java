/*
 * Posted to the UI thread when a group invitation arrives for a group already held locally; it
 * refreshes the new-friends badge and, if one exists, the chat history screen.
 */
package com.belrovia.android.activity.maintabs;

import com.easemob.cdyy.activity.ChatHistoryActivity;

final class GroupChatRefreshRunnable implements Runnable {

    final GroupChangeListener groupListener;

    GroupChatRefreshRunnable(GroupChangeListener groupListener) {
        this.groupListener = groupListener;
    }

    @Override
    public final void run() {
        groupListener.activity.updateNewFriendsBadge();
        if (ChatHistoryActivity.getInstance() != null) {
            ChatHistoryActivity.getInstance().refresh();
        }
    }
}
