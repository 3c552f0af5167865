package com.belrovia.android.activity;

import android.view.View;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.entity.MomentEntity;

final class MomentLikeClickListener implements View.OnClickListener {

	private final MomentEntity entity;
	final MomentDetailActivity momentDetailActivity;
	
	MomentLikeClickListener(MomentDetailActivity momentDetailActivity, MomentEntity entity) {
		this.momentDetailActivity = momentDetailActivity;
		this.entity = entity;
	}

	/**
	 * goodStatus 1 (already praised) cancels the praise; any other value adds one. Both use the
	 * entity captured when the listener was built.
	 */
	@Override
	public void onClick(View v) {
		if (1 == entity.goodStatus) {
			ApiClient.getInstance().cancelPraise(entity.id);
		} else {
			ApiClient.getInstance().addPraise(entity.id);
		}
	}

}
