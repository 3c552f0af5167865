/*
 * Opens a moment's picture in ImageShowActivity, passing the stored URL through
 * AppUtils.normalizeUrl first. MomentsAdapter attaches it only to rows bound with the listVertical
 * style.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.activity.ImageShowActivity;
import com.belrovia.android.entity.MomentEntity;
import com.belrovia.android.util.AppUtils;

final class ImageClickListener implements View.OnClickListener {
	final MomentsAdapter adapter;
	private final MomentEntity entity;

	ImageClickListener(MomentsAdapter paramBase, MomentEntity paramMomentEntity) {
		this.adapter = paramBase;
		this.entity = paramMomentEntity;
	}

	public final void onClick(View paramView) {
		String str = AppUtils.normalizeUrl(entity.imageUrl);
		ImageShowActivity.start(adapter.context, str);
	}
}
