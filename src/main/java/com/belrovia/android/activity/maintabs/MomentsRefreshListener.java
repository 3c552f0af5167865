package com.belrovia.android.activity.maintabs;

import android.support.v4.widget.SwipeRefreshLayout;

import java.util.Timer;

/** Refresh listener for the moments SwipeRefreshLayout */
final class MomentsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MomentsListActivity owner;

    MomentsRefreshListener(MomentsListActivity activity) {
        owner = activity;
    }

    @Override
    public final void onRefresh() {
        owner.loadMoments();
        // Each refresh starts another Timer. Its first tick comes after 10000 ms and then repeats
        // every 10000 ms.
        new Timer().schedule(new MomentsPollTask(this), 10000, 10000);
    }
}
