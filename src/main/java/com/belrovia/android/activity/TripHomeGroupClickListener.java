/*
 * Group click handler for the trip home list. It runs a group's command through emMsgCmdHandler
 * when the group has one.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.belrovia.android.entity.TripHomeLayoutEntity;

final class TripHomeGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final TripHomeActivity activity;

    TripHomeGroupClickListener(TripHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
    	TripHomeLayoutEntity group =
    	            (TripHomeLayoutEntity) this.activity.adapter.getGroup(groupPosition);
    	if(group.getiCmd() != null) {
    		return TripHomeActivity.emMsgCmdHandler(this.activity, group.getiCmd());
    	}
    	
        // Groups without a command return true, which consumes the click so the group does not
        // expand or collapse.
        return true;
    }
}
