/*
 * Item click handler for the cancelled applications list. It opens the request details screen for
 * the tapped member.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.entity.TripMemberEntity;

final class TripApplyCancelClickListener implements AdapterView.OnItemClickListener {

    final TripApplyListActivity activity;

    TripApplyCancelClickListener(TripApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
        Intent intent = new Intent(this.activity, TripRequestDetailsActivity.class);
        TripMemberEntity item = (TripMemberEntity) this.activity.cancelList.getItemAtPosition(position);
        // The fromActivity extra marks the source list as Cancel. tip, userId and tmId describe
        // the tapped application, and tripId comes from the activity.
        intent.putExtra("fromActivity", "Cancel");
        intent.putExtra("tip", item.tip);
        intent.putExtra("userId", item.userId);
        intent.putExtra("tmId", item.tmId);
        intent.putExtra("tripId", this.activity.tripId);
        this.activity.startActivity(intent);
    }
}
