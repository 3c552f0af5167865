/*
 * Opens the home screen of the last user who praised a moment when that avatar is tapped, skipping
 * the signed-in user. MomentsAdapter attaches it only when UserManager knows that user.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.activity.maintabs.MyHomeActivity;
import com.belrovia.android.entity.MomentEntity;

final class LastPraisedClickListener implements View.OnClickListener {
	final MomentsAdapter adapter;
	private final MomentEntity entity;

	LastPraisedClickListener(MomentsAdapter paramBase, MomentEntity paramMomentEntity) {
		this.adapter = paramBase;
		this.entity = paramMomentEntity;
	}

	public final void onClick(View paramView) {
		if (!BaseApplication.getInstance().isCurrentUser(entity.lastPraisedUserId))
			MyHomeActivity.start(adapter.context, entity.lastPraisedUserId);
	}
}
