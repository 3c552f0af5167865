package com.belrovia.android.activity;

/**车队首页加载完毕*/
final class GroupHomeLoadRunnable implements Runnable {
    
    final GroupHomeActivity activity;
    
    GroupHomeLoadRunnable(GroupHomeActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Posted when group home loading finishes; calls swipeRefresh.setRefreshing(false).
     */
    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(false);
    }
}
