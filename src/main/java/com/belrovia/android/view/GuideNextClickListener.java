package com.belrovia.android.view;

import android.view.View;

/**
 * closeGuide installs this in place of the image's earlier click handler.
 */
final class GuideNextClickListener implements View.OnClickListener {
	final GuideHelper guide;

	GuideNextClickListener(GuideHelper guideHelper) {
		this.guide = guideHelper;
	}

	// Set while the guide image fades out; clicks are ignored.
	@Override
	public void onClick(View v) {
	}
}
