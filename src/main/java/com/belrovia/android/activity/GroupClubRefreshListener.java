/*
 * Pull-to-refresh on the club list delegates to GroupClubActivity.refreshClubs; this listener does
 * not stop the refresh indicator itself.
 */
package com.belrovia.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/** 下拉刷新数据 */
final class GroupClubRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    
    final GroupClubActivity activity;
    
    GroupClubRefreshListener(GroupClubActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        activity.refreshClubs();
    }
}
