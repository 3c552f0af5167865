package com.belrovia.android.view;

import android.view.View;
import android.widget.ImageView;

/**
 * A click on a guide image fades it out and shows the next guide image, if any.
 */
final class GuideImageClickListener implements View.OnClickListener {
	final GuideHelper guide;
	private final ImageView imageView;

	GuideImageClickListener(GuideHelper guideHelper, ImageView imageView) {
		this.guide = guideHelper;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		GuideHelper.closeGuide(guide, imageView);
		guide.step++;
		guide.showNextGuide();
	}
}
