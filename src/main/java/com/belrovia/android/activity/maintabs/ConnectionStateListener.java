/*
 * Reacts to chat-connection events by syncing data and updating the chat history error banner. On
 * connect, it checks the helper's sync flags and whether local contacts and groups exist. If both
 * are in place, it starts event delivery on a background thread; otherwise it fetches the missing
 * groups, contacts and blacklist. On disconnect, it shows either the session-conflict dialog or
 * the banner with the matching text.
 */
package com.belrovia.android.activity.maintabs;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.fleet.SessionConflictManager;
import com.belrovia.android.util.AppUtils;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.activity.ChatHistoryActivity;
import com.easemob.cdyy.domain.User;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.NetUtils;

import java.util.List;
import java.util.Map;

public final class ConnectionStateListener implements ConnectionListener {

    final MainTabActivity activity;

    public ConnectionStateListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnected() {
        boolean groupSynced = HXSDKHelper.getInstance().isGroupsSyncedWithServer();
        boolean contactSynced = HXSDKHelper.getInstance().isContactsSyncedWithServer();
        Map<String, User> localContacts = EM.getInstance().getContactList();
        // A null or empty local contact map overrides the helper's flag, so contacts are refetched
        // whenever none are cached; the same holds for groups below.
        boolean hasLocalContacts = localContacts != null && localContacts.size() > 0;
        if (!hasLocalContacts) {
            contactSynced = false;
        }
        List<EMGroup> localGroups = EMGroupManager.getInstance().getAllGroups();
        if (AppUtils.isEmptyList(localGroups)) {
            groupSynced = false;
        }
        // Event delivery starts only when both groups and contacts count as synced, and
        // notifyForRecevingEvents runs on a new ReceiveEventsThread rather than the calling
        // thread. The blacklist flag is checked only in the unsynced branch.
        if (groupSynced && contactSynced) {
            new ReceiveEventsThread(this).start();
        } else {
            if (!groupSynced) {
                MainTabActivity.fetchGroupsFromServer();
            }
            if (!contactSynced) {
                MainTabActivity.fetchContactsFromServer();
            }
            if (!HXSDKHelper.getInstance().isBlackListSyncedWithServer()) {
                MainTabActivity.fetchBlackListFromServer();
            }
        }
        if (ChatHistoryActivity.getInstance() != null) {
            ChatHistoryActivity.showErrorTips(false);
        }
    }

    @Override
    public final void onConnecting(String message) {
        // Unlike the disconnect and reconnect callbacks, this sets the banner text without
        // checking for a chat history instance.
        ChatHistoryActivity.setErrorTips(R.string.em_connecting_tips);
    }

    @Override
    public final void onDisConnected(String errorCode) {
        // Any error code containing "conflict" ends handling here, leaving the banner untouched.
        if (errorCode != null && errorCode.contains("conflict")) {
            SessionConflictManager.getInstance().showConflictDialog();
            return;
        }
        if (ChatHistoryActivity.getInstance() != null) {
            ApiClient.getInstance();
            // The banner always appears. If both the API client and NetUtils see a network,
            // the no-connection text is used; otherwise the weak-network text.
            ChatHistoryActivity.showErrorTips(true);
            if (ApiClient.isNetworkAvailable() && NetUtils.hasNetwork(activity)) {
                ChatHistoryActivity.setErrorTips(R.string.em_noconn_tips);
            } else {
                ChatHistoryActivity.setErrorTips(R.string.net_weak);
            }
        }
    }

    @Override
    public final void onReConnected() {
        // The banner is hidden only while a chat history screen exists.
        if (ChatHistoryActivity.getInstance() != null) {
            ChatHistoryActivity.showErrorTips(false);
        }
    }

    @Override
    public final void onReConnecting() {
        ChatHistoryActivity.setErrorTips(R.string.em_connecting_tips);
    }
}
