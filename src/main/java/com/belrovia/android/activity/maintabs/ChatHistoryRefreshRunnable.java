/*
 * Refreshes the main tab's new-friends badge, then reloads the chat history screen, but only if an
 * instance of it exists; it does no thread switching itself.
 */
package com.belrovia.android.activity.maintabs;

import com.easemob.cdyy.activity.ChatHistoryActivity;

final class ChatHistoryRefreshRunnable implements Runnable {

    final MainTabActivity activity;

    ChatHistoryRefreshRunnable(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateNewFriendsBadge();
        if (ChatHistoryActivity.getInstance() != null) {
            ChatHistoryActivity.getInstance().refresh();
        }
    }
}
