/*
 * Opens the home screen of the author of a moment's latest reply when the reply avatar is tapped.
 * Taps are skipped when that author is the signed-in user.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.activity.maintabs.MyHomeActivity;
import com.belrovia.android.entity.MomentEntity;

final class LastReplyClickListener implements View.OnClickListener {
	final MomentsAdapter adapter;
	private final MomentEntity entity;

	LastReplyClickListener(MomentsAdapter paramBase, MomentEntity paramMomentEntity) {
		this.adapter = paramBase;
		this.entity = paramMomentEntity;
	}

	public final void onClick(View paramView) {
		// lastReplyItem must be non-null here, and MomentsAdapter attaches this listener only when
		// it is.
		if (!BaseApplication.getInstance().isCurrentUser(entity.lastReplyItem.userId))
			MyHomeActivity.start(adapter.context, entity.lastReplyItem.userId);
	}
}
