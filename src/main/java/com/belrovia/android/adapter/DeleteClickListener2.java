/*
 * Asks for confirmation before deleting a trip comment. A click opens a ConfirmDialog whose click
 * listener is a DeleteConfirmListener2 carrying the same entity.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.entity.TripCommentEntity;
import com.belrovia.android.popupwindow.ConfirmDialog;

final class DeleteClickListener2 implements View.OnClickListener {
    final MomentsAdapter2 owner;
    private final TripCommentEntity entity;

    DeleteClickListener2(MomentsAdapter2 owner, TripCommentEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    public final void onClick(View view) {
        // String.format with no arguments and no format specifiers returns the text unchanged.
        String question = String.format("确认删除？");
        (new ConfirmDialog(owner.context, "确认", question, "是", "否 ", new DeleteConfirmListener2(this, entity))).show();
    }
}
