/*
 * Child click handler for the trip home list. When the tapped item carries a command, the command
 * is passed to emMsgCmdHandler, and that method's result becomes the click result.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.belrovia.android.entity.TripHomeItemEntity;
import com.belrovia.android.entity.TripHomeLayoutEntity;

final class TripHomeChildClickListener implements ExpandableListView.OnChildClickListener {

    final TripHomeActivity activity;

    TripHomeChildClickListener(TripHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
        int childPosition, long id) {
        TripHomeLayoutEntity group =
            (TripHomeLayoutEntity) this.activity.adapter.getGroup(groupPosition);
        // Items without a command return false, which leaves the click unhandled so the list's
        // default handling applies.
        if(((TripHomeItemEntity) group.getItemList().get(childPosition)).getiCmd() != null) {
        	return TripHomeActivity.emMsgCmdHandler(this.activity, ((TripHomeItemEntity) group.getItemList().get(childPosition)).getiCmd());
        }
        return false;
    }
}
