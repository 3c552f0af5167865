/*
 * Opens MyHomeActivity for the author of a comment's last reply, unless BaseApplication reports
 * that user as the current one.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.activity.maintabs.MyHomeActivity;
import com.belrovia.android.entity.TripCommentEntity;

final class ReplyUserClickListener implements View.OnClickListener {
    final MomentsAdapter2 owner;
    private final TripCommentEntity entity;

    ReplyUserClickListener(MomentsAdapter2 owner, TripCommentEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    public final void onClick(View view) {
        BaseApplication.getInstance();
        // entity.lastReplyItem must be non-null when the click happens; only its userId is read.
        if (!BaseApplication.isCurrentUser(entity.lastReplyItem.userId)) {
            MyHomeActivity.start(owner.context, entity.lastReplyItem.userId);
        }
    }
}
