/*
 * Opens the trip point list for the tapped row's trip. It looks up the item at that position in
 * the activity's list view and passes its id to TripPointListActivity.start.
 */
package com.belrovia.android.activity.maintabs;

import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.activity.TripPointListActivity;
import com.belrovia.android.entity.TripEntity;

final class TripItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    TripItemClickListener(TriptListActivity triptlistactivity)
    {
        activity = triptlistactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        TripEntity tripentity = (TripEntity)activity.listView.getItemAtPosition(i);
        // A null item is ignored, so nothing opens for that row.
        if (tripentity == null)
        {
            return;
        }
        TripPointListActivity.start(activity, tripentity.id);
    }

    final TriptListActivity activity;
}
