/*
 * Asks before a moment is deleted. A tap shows a ConfirmDialog whose listener is a
 * DeleteConfirmListener that carries this listener and the same moment.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.entity.MomentEntity;
import com.belrovia.android.popupwindow.ConfirmDialog;

final class DeleteClickListener implements View.OnClickListener {
	final MomentsAdapter adapter;
	private final MomentEntity entity;

	DeleteClickListener(MomentsAdapter paramBase, MomentEntity paramMomentEntity) {
		this.adapter = paramBase;
		this.entity = paramMomentEntity;
	}

	public final void onClick(View paramView) {
		String str = String.format("确认删除？");
		new ConfirmDialog(adapter.context, "确认", str, "是", "否 ", new DeleteConfirmListener(this, entity)).show();
	}
}
