/*
 * Handles a tap on a group header of the home recommendation list by passing the group entity's
 * command to TripHomeActivity.emMsgCmdHandler.
 */
package com.belrovia.android.activity.maintabs;

import android.view.View;
import android.widget.ExpandableListView;

import com.belrovia.android.activity.TripHomeActivity;
import com.belrovia.android.entity.TripHomeLayoutEntity;

final class HomeGroupClickListener
    implements android.widget.ExpandableListView.OnGroupClickListener
{

    HomeGroupClickListener(HomepageActivity homepageactivity)
    {
        activity = homepageactivity;
    }

    public final boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l)
    {
        TripHomeLayoutEntity triphomelayoutentity = (TripHomeLayoutEntity)activity.recommendAdapter.getGroup(i);
        // Without a command it returns true, which consumes the click so the group does not expand
        // or collapse.
        if (triphomelayoutentity.getiCmd() != null)
            return TripHomeActivity.emMsgCmdHandler(activity, triphomelayoutentity.getiCmd());
        else
            return true;
    }

    final HomepageActivity activity;
}
