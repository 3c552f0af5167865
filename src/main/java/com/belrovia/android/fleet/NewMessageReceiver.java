package com.belrovia.android.fleet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the chat SDK's new-message broadcast while FleetActivity runs and updates its chat
 * button (unread or read icon).
 */
final class NewMessageReceiver extends BroadcastReceiver {
    final FleetActivity activity;

    NewMessageReceiver(FleetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshChatIcon();
    }
}
