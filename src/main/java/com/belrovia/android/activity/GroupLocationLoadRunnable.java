package com.belrovia.android.activity;

/**车队列表加载完毕*/
final class GroupLocationLoadRunnable implements Runnable {
    
    final GroupLocationActivity activity;
    
    GroupLocationLoadRunnable(GroupLocationActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Posted when the group list finishes loading; calls swipeRefresh.setRefreshing(false).
     */
    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(false);
    }
}
