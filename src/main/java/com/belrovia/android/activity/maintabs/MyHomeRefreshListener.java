package com.belrovia.android.activity.maintabs;

import android.support.v4.widget.SwipeRefreshLayout;

import java.util.Timer;

/** Refresh listener for the MyHome SwipeRefreshLayout */
final class MyHomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MyHomeActivity owner;

    MyHomeRefreshListener(MyHomeActivity activity) {
        owner = activity;
    }

    @Override
    public final void onRefresh() {
        MyHomeActivity.refreshUserHome(owner);
        // Each refresh starts another Timer. Its first tick comes after 10000 ms and then repeats
        // every 10000 ms.
        new Timer().schedule(new MyHomePollTask(this), 10000, 10000);
    }
}
