/*
 * Posted as a Runnable to stop the comment screen's swipe-to-refresh spinner by setting its
 * refreshing state to false.
 */
package com.belrovia.android.activity;

final class CommentRefreshRunnable implements Runnable {

    final CommentActivity activity;

    CommentRefreshRunnable(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.swipeLayout.setRefreshing(false);
    }
}
