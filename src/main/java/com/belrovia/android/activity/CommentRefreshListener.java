/*
 * Forwards a swipe-to-refresh gesture to its CommentActivity, which reloads the comments through
 * refreshComments; the listener keeps no state of its own.
 */
package com.belrovia.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class CommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final com.belrovia.android.activity.CommentActivity activity;

    CommentRefreshListener(final CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.refreshComments();
    }
}
