package com.belrovia.android.fleet;

/**
 * Ends the pull-to-refresh animation of GroupsAround once a group list or list of ids has arrived.
 */
final class RefreshGroupsRunnable implements Runnable {
    final GroupsAround activity;

    RefreshGroupsRunnable(GroupsAround activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.swipeLayout.setRefreshing(false);
    }
}
