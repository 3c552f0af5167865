package com.belrovia.android.activity.maintabs;

import java.util.TimerTask;

/** Timer task that sends refresh messages to the moments handler */
final class MomentsPollTask extends TimerTask {

    final MomentsRefreshListener owner;

    MomentsPollTask(MomentsRefreshListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread, so it only posts message 1 to the handler.
        owner.owner.handler.sendEmptyMessage(1);
    }
}
