/*
 * Listener that closeGuide attaches to the close animation. When the animation ends it clears the
 * animation and hides the view, where 8 is View.GONE.
 */
package com.belrovia.android.view;

import android.view.View;
import android.view.animation.Animation;

final class GuideFadeOutListener implements Animation.AnimationListener {
	private final View view;
	final GuideHelper guide;

	GuideFadeOutListener(GuideHelper guideHelper, View view) {
		this.guide = guideHelper;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.view.clearAnimation();
		this.view.setVisibility(8);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
