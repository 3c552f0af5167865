/*
 * Opens ImageShowActivity for a comment's picture. On click, the entity's imgUrl is normalized
 * with AppUtils.normalizeUrl and passed on with the adapter's context.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.activity.ImageShowActivity;
import com.belrovia.android.entity.TripCommentEntity;
import com.belrovia.android.util.AppUtils;

final class ImageClickListener2 implements View.OnClickListener {
    final MomentsAdapter2 owner;
    private final TripCommentEntity entity;

    ImageClickListener2(MomentsAdapter2 owner, TripCommentEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    public final void onClick(View view) {
        String imageUrl = AppUtils.normalizeUrl(entity.imgUrl);
        ImageShowActivity.start(owner.context, imageUrl);
    }
}
