/*
 * Item click handler for the confirmed members list. It opens the tapped member's user page,
 * passing the numeric userId to openUser as a string.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.entity.TripMemberEntity;

final class TripApplyUserClickListener implements AdapterView.OnItemClickListener {

    final TripApplyListActivity activity;

    TripApplyUserClickListener(TripApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
        // Each row of confirmedList is cast to TripMemberEntity.
        TripMemberEntity item = (TripMemberEntity) this.activity.confirmedList.getItemAtPosition(position);
        this.activity.openUser(String.valueOf(item.userId));
    }
}
