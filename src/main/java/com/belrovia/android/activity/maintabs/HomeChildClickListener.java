/*
 * Handles a tap on a child row of the home recommendation list. It looks up the group entity,
 * takes the child's item by index j, and passes the item's command to
 * TripHomeActivity.emMsgCmdHandler.
 */
package com.belrovia.android.activity.maintabs;

import android.view.View;
import android.widget.ExpandableListView;

import com.belrovia.android.activity.TripHomeActivity;
import com.belrovia.android.entity.TripHomeItemEntity;
import com.belrovia.android.entity.TripHomeLayoutEntity;

final class HomeChildClickListener
    implements android.widget.ExpandableListView.OnChildClickListener
{

    HomeChildClickListener(HomepageActivity homepageactivity)
    {
        activity = homepageactivity;
    }

    public final boolean onChildClick(ExpandableListView expandablelistview, View view, int i, int j, long l)
    {
        TripHomeLayoutEntity triphomelayoutentity = (TripHomeLayoutEntity)activity.recommendAdapter.getGroup(i);
        // A null command returns false, leaving the click unconsumed; otherwise the handler's
        // result decides whether the click counts as handled.
        if (((TripHomeItemEntity)triphomelayoutentity.getItemList().get(j)).getiCmd() != null)
            return TripHomeActivity.emMsgCmdHandler(activity, ((TripHomeItemEntity)triphomelayoutentity.getItemList().get(j)).getiCmd());
        else
            return false;
    }

    final HomepageActivity activity;
}
