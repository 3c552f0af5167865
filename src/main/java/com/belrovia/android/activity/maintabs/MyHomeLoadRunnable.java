package com.belrovia.android.activity.maintabs;

/** Runnable that updates the swipe refresh layout of MyHome */
final class MyHomeLoadRunnable implements Runnable {

    final MyHomeActivity owner;

    MyHomeLoadRunnable(MyHomeActivity activity) {
        owner = activity;
    }

    @Override
    public final void run() {
        // Makes the same call as the handler's runnable, but holds the activity directly.
        owner.swipeRefreshLayout.setRefreshing(false);
    }
}
