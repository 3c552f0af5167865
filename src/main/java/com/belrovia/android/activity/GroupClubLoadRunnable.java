package com.belrovia.android.activity;

/**车队列表加载完毕*/
final class GroupClubLoadRunnable implements Runnable {
    
    final GroupClubActivity activity;
    
    GroupClubLoadRunnable(GroupClubActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Posted when the club list finishes loading; calls swipeRefresh.setRefreshing(false).
     */
    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(false);
    }
}
