/*
 * Turns off the group home activity's swipe refresh indicator when run.
 */
package com.belrovia.android.activity;

/**车队首页刷新完毕*/
final class GroupHomeRefreshRunnable implements Runnable {
    
    final GroupHomeActivity activity;
    
    GroupHomeRefreshRunnable(GroupHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(false);
    }
}
