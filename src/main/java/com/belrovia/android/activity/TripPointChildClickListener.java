/*
 * Opens the comment screen for a tapped trip point in the day-grouped expandable list.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.belrovia.android.entity.TripPointChildEntity;
import com.belrovia.android.entity.TripPointGroupEntity;

/**
 * 评论项点击监听器
 * 
 *
 */
final class TripPointChildClickListener implements ExpandableListView.OnChildClickListener {
    final TripPointListActivity activity;
    
    TripPointChildClickListener(TripPointListActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The group entity at groupPosition in activity.groupList supplies the child list, and the
		// child's tpId becomes the "tTpId" extra; the "fromtriplist" extra carries that same
		// string as its value.
		TripPointGroupEntity tpgItem = (TripPointGroupEntity)activity.groupList.get(groupPosition);
		TripPointChildEntity tpcItem = (TripPointChildEntity)tpgItem.getChildList().get(childPosition);
        int tpId = tpcItem.getTpId();
    	Intent intent = new Intent(activity, CommentActivity.class);
    	intent.putExtra("fromtriplist", "fromtriplist");
    	intent.putExtra("tTpId", tpId);
    	activity.startActivity(intent);	    	
		// Returning false reports the click to ExpandableListView as not handled.
		return false;
	}
}
