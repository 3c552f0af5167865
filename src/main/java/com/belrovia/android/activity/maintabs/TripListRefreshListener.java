/*
 * Forwards a pull-to-refresh gesture from the SwipeRefreshLayout to the activity's refreshTrips
 * method.
 */
package com.belrovia.android.activity.maintabs;

import android.support.v4.widget.SwipeRefreshLayout;

final class TripListRefreshListener
    implements SwipeRefreshLayout.OnRefreshListener
{

    TripListRefreshListener(TriptListActivity triptlistactivity)
    {
        activity = triptlistactivity;
    }

    public final void onRefresh()
    {
        activity.refreshTrips();
    }

    final TriptListActivity activity;
}
