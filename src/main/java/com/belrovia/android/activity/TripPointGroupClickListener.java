/*
 * Toggles a day group in the trip point expandable list between expanded and collapsed.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 天次项点击监听器
 * 
 *
 */
final class TripPointGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final TripPointListActivity activity;
    
    TripPointGroupClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		if(activity.expandList.isGroupExpanded(groupPosition)){
			activity.expandList.collapseGroup(groupPosition);
		}else{
			activity.expandList.expandGroup(groupPosition);
		}
		// Returning true consumes the click, so ExpandableListView does not run its own expand or
		// collapse on top of this toggle.
		return true;
	}
}
