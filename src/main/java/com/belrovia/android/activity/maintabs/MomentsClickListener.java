package com.belrovia.android.activity.maintabs;

import android.view.View;

import com.belrovia.android.util.TripCacheManager;

/** Click listener that shows the loading dialog and requests the moments */
final class MomentsClickListener implements View.OnClickListener {

    final MomentsListActivity owner;

    MomentsClickListener(MomentsListActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        owner.showLoadingDialog();
        // The returned instance is unused because saveTripPointEntry is called statically. The
        // request uses the activity's current count, user id and name.
        TripCacheManager.getInstance();
        TripCacheManager.saveTripPointEntry(owner.totalCount, owner.userId, owner.userName);
    }
}
