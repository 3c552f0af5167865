package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.entity.MomentEntity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.util.TripCacheManager;

final class GoodClickListener implements View.OnClickListener {
	final MomentsAdapter adapter;
	private final MomentEntity entity;
	private final String id;

	GoodClickListener(MomentsAdapter paramBase, MomentEntity paramMomentEntity, String paramString) {
		this.adapter = paramBase;
		this.id = paramString;
		this.entity = paramMomentEntity;
	}

	/**
	 * goodStatus 1 routes to cancelPraise and any other value to evictTripStatus. Both use the
	 * moment id captured at bind time.
	 */
	public final void onClick(View paramView) {
		if (1 == entity.goodStatus)
			ApiClient.getInstance().cancelPraise(id);
		else
			TripCacheManager.getInstance().evictTripStatus(id);
	}
}
