/*
 * Opens the home screen of a moment's last liker when the liker's avatar is clicked. It reads
 * lastPraisedUserId from the entity captured at construction.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.activity.maintabs.MyHomeActivity;
import com.belrovia.android.entity.TripCommentEntity;

final class MomentsAvatarClickListener implements View.OnClickListener {
	MomentsAvatarClickListener(MomentsAdapter2 adapter,
			TripCommentEntity ftce) {
		this.adapter = adapter;
		this.comment = ftce;
	}

	final MomentsAdapter2 adapter;
	private final TripCommentEntity comment;

	/**
	 * A click on the current user's own avatar does nothing; only other users' homes are opened.
	 */
	@Override
	public void onClick(View v) {
		if (!BaseApplication.getInstance().isCurrentUser(
				comment.lastPraisedUserId)) {
			MyHomeActivity.start(adapter.context, comment.lastPraisedUserId);
		}
	}
}
