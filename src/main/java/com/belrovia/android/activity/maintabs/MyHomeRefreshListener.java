package com.belrovia.android.activity.maintabs;

import android.support.v4.widget.SwipeRefreshLayout;

import java.util.Timer;

/** Refresh listener for the MyHome SwipeRefreshLayout */
final class MyHomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MyHomeActivity owner;

    private Timer timer;

    MyHomeRefreshListener(MyHomeActivity activity) {
        owner = activity;
    }

    @Override
    public final void onRefresh() {
        MyHomeActivity.refreshUserHome(owner);
        // Each refresh cancels the previous Timer and starts another, which ticks once after
        // 10000 ms.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new MyHomePollTask(this), 10000);
    }
}
