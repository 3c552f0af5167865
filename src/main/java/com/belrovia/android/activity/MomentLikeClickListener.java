package com.belrovia.android.activity;

import android.view.View;

import com.belrovia.android.entity.MomentEntity;
import com.belrovia.android.util.TripCacheManager;

final class MomentLikeClickListener implements View.OnClickListener {

	private final MomentEntity entity;
	final MomentDetailActivity momentDetailActivity;
	
	MomentLikeClickListener(MomentDetailActivity momentDetailActivity, MomentEntity entity) {
		this.momentDetailActivity = momentDetailActivity;
		this.entity = entity;
	}

	/**
	 * goodStatus 1 calls evictTripMoment; any other value calls evictTripComment. Both use the
	 * entity captured when the listener was built.
	 */
	@Override
	public void onClick(View v) {
		if (1 == entity.goodStatus) {
			TripCacheManager.getInstance().evictTripMoment(entity.id);
		} else {
			TripCacheManager.getInstance().evictTripComment(entity.id);
		}
	}

}
