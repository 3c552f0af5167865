/*
 * Click handler on the moment detail screen that opens the moment author's home page. It calls
 * MyHomeActivity.start with the entity's userId. A click on a moment by the current user is
 * ignored.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.activity.maintabs.MyHomeActivity;
import com.belrovia.android.entity.MomentEntity;

final class UserHomeClickListener implements View.OnClickListener {

	private final MomentEntity entity;
	final MomentDetailActivity momentDetailActivity;
	
	UserHomeClickListener(MomentDetailActivity momentDetailActivity, MomentEntity entity) {
		this.momentDetailActivity = momentDetailActivity;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		// The entity is the one captured when the listener was built, not one read again at click
		// time.
		if (!BaseApplication.getInstance().isCurrentUser(entity.userId)) {
			MyHomeActivity.start(momentDetailActivity, entity.userId);
		}
	}

}
