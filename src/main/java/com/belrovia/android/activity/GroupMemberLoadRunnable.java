package com.belrovia.android.activity;

/**加载成员结束*/
final class GroupMemberLoadRunnable implements Runnable {
    
    final GroupMemberActivity activity;
    
    GroupMemberLoadRunnable(GroupMemberActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Posted once member loading ends; calls swipeRefresh.setRefreshing(false) on the activity.
     */
    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(false);
    }
}
