/*
 * Runs on the UI thread after contacts are deleted. If the open chat is with one of the removed
 * users, it shows a toast naming that user and closes the chat; the new-friends badge is refreshed
 * in every case.
 */
package com.belrovia.android.activity.maintabs;

import com.belrovia.android.BaseApplication;
import com.easemob.cdyy.activity.ChatActivity;

import java.util.List;

final class ContactDeletedRunnable implements Runnable {

    final ContactChangeListener contactListener;
    private final List usernameList;

    ContactDeletedRunnable(ContactChangeListener contactListener, List usernameList) {
        this.contactListener = contactListener;
        this.usernameList = usernameList;
    }

    @Override
    public final void run() {
        if (ChatActivity.activityInstance != null && usernameList.contains(ChatActivity.activityInstance.getToChatUsername())) {
            BaseApplication.getInstance().showToastTextDefault(ChatActivity.activityInstance.getToChatUsername() + "已把你从他好友列表里移除");
            ChatActivity.activityInstance.finish();
        }
        contactListener.activity.updateNewFriendsBadge();
    }
}
