/*
 * Confirm handler for the delete dialog. It evicts the chosen trip application from the trip
 * cache, using its tmId.
 */
package com.belrovia.android.activity;

import android.content.DialogInterface;

import com.belrovia.android.entity.TripMemberEntity;
import com.belrovia.android.util.TripCacheManager;

final class TripApplyDeleteConfirmListener implements DialogInterface.OnClickListener {

    final TripApplyDeleteLongClickListener listener;
    /**
     * The member entity captured when the long-click built the dialog. Its tmId is what gets
     * evicted.
     */
    private final TripMemberEntity entity;

    TripApplyDeleteConfirmListener(TripApplyDeleteLongClickListener listener, TripMemberEntity entity) {
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TripCacheManager.getInstance();
        TripCacheManager.evictTripApply(this.entity.tmId);
    }
}
