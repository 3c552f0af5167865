package com.belrovia.android.activity.maintabs;

/** Runnable that updates the swipe refresh layout of the moments list */
final class MomentsRefreshRunnable implements Runnable {

    final MomentsHandler owner;

    MomentsRefreshRunnable(MomentsHandler handler) {
        owner = handler;
    }

    @Override
    public final void run() {
        // Reaches the activity's swipe layout through the handler that created this runnable.
        owner.owner.swipeLayout.setRefreshing(false);
    }
}
