package com.belrovia.android.activity.maintabs;

/** Runnable that updates the swipe refresh layout of MyHome */
final class MyHomeRefreshRunnable implements Runnable {

    final MyHomeHandler owner;

    MyHomeRefreshRunnable(MyHomeHandler handler) {
        owner = handler;
    }

    @Override
    public final void run() {
        // Reaches the activity's swipe layout through the handler that created this runnable.
        owner.owner.swipeRefreshLayout.setRefreshing(false);
    }
}
