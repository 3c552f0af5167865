/*
 * When run, turns off the refreshing state of the activity's SwipeRefreshLayout, hiding its
 * progress indicator.
 */
package com.belrovia.android.activity.maintabs;

final class TripListReloadRunnable
    implements Runnable
{

    TripListReloadRunnable(TriptListActivity triptlistactivity)
    {
        activity = triptlistactivity;
    }

    public final void run()
    {
        activity.swipeRefreshLayout.setRefreshing(false);
    }

    final TriptListActivity activity;
}
