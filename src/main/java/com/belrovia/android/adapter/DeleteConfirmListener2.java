/*
 * Handles the confirm dialog's click for a trip comment. It shows the activity's loading dialog,
 * then evicts the comment's point from TripCacheManager by entity id.
 */
package com.belrovia.android.adapter;

import android.content.DialogInterface;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.entity.TripCommentEntity;
import com.belrovia.android.util.TripCacheManager;

final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final DeleteClickListener2 owner;
    private final TripCommentEntity entity;

    DeleteConfirmListener2(DeleteClickListener2 owner, TripCommentEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    /**
     * The which argument is not checked. The context reached through DeleteClickListener2 and
     * MomentsAdapter2 must be a BaseActivity, or the cast throws ClassCastException.
     */
    public final void onClick(DialogInterface dialog, int which) {
        ((BaseActivity) owner.owner.context).showLoadingDialog();

        TripCacheManager.getInstance();
        TripCacheManager.evictTripPoint(entity.id);
    }
}
