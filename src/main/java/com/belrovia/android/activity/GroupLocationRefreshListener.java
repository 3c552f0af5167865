/*
 * Pull-to-refresh reloads the group list for the activity's userId through
 * ApiClient.loadGroupList; the result is not handled here.
 */
package com.belrovia.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.belrovia.android.api.ApiClient;

/** 下拉刷新数据 */
final class GroupLocationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    
    final GroupLocationActivity activity;
    
    GroupLocationRefreshListener(GroupLocationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        ApiClient.getInstance().loadGroupList(activity.userId);
    }
}
