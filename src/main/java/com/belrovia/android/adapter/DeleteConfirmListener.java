/*
 * Carries out the deletion from the confirm dialog. It shows the hosting activity's loading dialog
 * and asks ApiClient to delete the moment by id.
 */
package com.belrovia.android.adapter;

import android.content.DialogInterface;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.entity.MomentEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.api.ApiClient;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private final MomentEntity entity;
	final DeleteClickListener parent;

	DeleteConfirmListener(DeleteClickListener paramDeleteClickListener, MomentEntity paramMomentEntity) {
		this.parent = paramDeleteClickListener;
		this.entity = paramMomentEntity;
	}

	/**
	 * A blank id does nothing. The adapter's context must be a BaseActivity, because it is cast to
	 * one to show the loading dialog.
	 */
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (!AppUtils.isBlank(entity.id)) {
			((BaseActivity) parent.adapter.context).showLoadingDialog();
			ApiClient.getInstance().deleteMoment(String.valueOf(entity.id));
		}
	}
}
