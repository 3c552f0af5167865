/*
 * Pull-to-refresh on group home issues two ApiClient loads for the same group: its info, then its
 * home details.
 */
package com.belrovia.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.belrovia.android.api.ApiClient;

/** 下拉刷新数据 */
final class GroupHomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    
    final GroupHomeActivity activity;
    
    GroupHomeRefreshListener(GroupHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        ApiClient.getInstance().loadGroupInfo(activity.groupId);
        // loadGroupHomeDetails takes an int, so the long groupId is narrowed and only its low 32
        // bits are passed.
        ApiClient.getInstance().loadGroupHomeDetails((int)activity.groupId);
    }
}
