/*
 * Opens GroupHomeActivity for the tapped row of the club list.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.api.TripMember;

/** 点击列表项进入车队首页 */
final class GroupClubItemClickListener implements AdapterView.OnItemClickListener {
    
    final GroupClubActivity activity;
    
    GroupClubItemClickListener(GroupClubActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TripMember summary = (TripMember)activity.listView.getItemAtPosition(position);
        // Rows whose item is null or whose id is zero or negative open nothing; for example an id
        // of 15 starts GroupHomeActivity for club 15.
        if(summary != null && 0L < summary.id) {
            GroupHomeActivity.start(activity, summary.id);
        }
    }
}
