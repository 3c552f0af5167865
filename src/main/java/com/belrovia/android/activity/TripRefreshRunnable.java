package com.belrovia.android.activity;

/**行程刷新完毕*/
final class TripRefreshRunnable implements Runnable {
    
    final TripSearchActivity activity;
    
    TripRefreshRunnable(TripSearchActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Invoked once the trip refresh has finished; stops the swipe refresh indicator.
     */
    @Override
    public void run() {
        activity.swipeLayout.setRefreshing(false);
    }
}
