/*
 * Opens TeamMapActivity for the tapped row of the location list, tagging the launch with the label
 * ChatActivity and passing the row's TripMember id as groupid.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.api.TripMember;
import com.belrovia.android.fleet.TeamMapActivity;

/** 查看车队具体坐标 */
final class GroupLocationItemClickListener implements AdapterView.OnItemClickListener {
    
    final GroupLocationActivity activity;
    
    GroupLocationItemClickListener(GroupLocationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, TeamMapActivity.class);
        intent.putExtra("Tag", "ChatActivity");
        // locationList is read by the raw position, so it must line up one-to-one with the adapter
        // rows.
        intent.putExtra("groupid", ((TripMember) activity.locationList.get(position)).id);
        activity.startActivity(intent);
    }
}
