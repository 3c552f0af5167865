/*
 * On a click, shows the activity's loading dialog and then passes the activity's lastId, userId
 * and filterId to TripCacheManager.saveTripPairEntry, in that order.
 */
package com.belrovia.android.activity.maintabs;

import android.view.View;

import com.belrovia.android.util.TripCacheManager;

final class TripListRefreshClickListener
    implements android.view.View.OnClickListener
{

    TripListRefreshClickListener(TriptListActivity triptlistactivity)
    {
        activity = triptlistactivity;
    }

    public final void onClick(View view)
    {
        activity.showLoadingDialog();
        TripCacheManager.getInstance();
        TripCacheManager.saveTripPairEntry(activity.lastId, activity.userId, activity.filterId);
    }

    final TriptListActivity activity;
}
