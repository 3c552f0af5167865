package com.belrovia.android.activity.maintabs;

import java.util.TimerTask;

/** Timer task that sends refresh messages to the MyHome handler */
final class MyHomePollTask extends TimerTask {

    final MyHomeRefreshListener owner;

    MyHomePollTask(MyHomeRefreshListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread, so it only posts message 1 to the handler.
        owner.owner.handler.sendEmptyMessage(1);
    }
}
