package com.belrovia.android.activity.maintabs;

/** Runnable that updates the swipe refresh layout of the moments list */
final class MomentsLoadRunnable implements Runnable {

    final MomentsListActivity owner;

    MomentsLoadRunnable(MomentsListActivity activity) {
        owner = activity;
    }

    @Override
    public final void run() {
        // Makes the same call as the handler's runnable, but holds the activity directly.
        owner.swipeLayout.setRefreshing(false);
    }
}
