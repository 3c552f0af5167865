package com.belrovia.android.activity.maintabs;

import android.support.v4.widget.SwipeRefreshLayout;

import java.util.Timer;

/** Refresh listener for the moments SwipeRefreshLayout */
final class MomentsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MomentsListActivity owner;

    private Timer timer;

    MomentsRefreshListener(MomentsListActivity activity) {
        owner = activity;
    }

    @Override
    public final void onRefresh() {
        owner.loadMoments();
        // Each refresh cancels the previous Timer and starts another, which ticks once after
        // 10000 ms.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new MomentsPollTask(this), 10000);
    }
}
