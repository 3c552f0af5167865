/*
 * Opens MomentDetailActivity for the moment id captured at construction, starting it from the
 * owning MomentsAdapter2's context.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.activity.MomentDetailActivity;

final class MomentClickListener implements View.OnClickListener {
    final MomentsAdapter2 owner;
    private final String momentId;

    MomentClickListener(MomentsAdapter2 owner, String momentId) {
        this.owner = owner;
        this.momentId = momentId;
    }

    public final void onClick(View view) {
        MomentDetailActivity.start(owner.context, momentId);
    }
}
