/*
 * Shows full-screen guide images over an activity. showNextGuide stacks an image view for the
 * current step on the frame layout that holds the guide content root, and closeGuide animates such
 * a view out. The step index starts at 0, and nothing in this class advances it.
 */
package com.belrovia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bolaa.ichehi.R;

public  final class GuideHelper {
	Activity activity;
	int step = 0;

	private int[] guideImages = null;
	
	public GuideHelper(Context context,int[] images){
		// The context must be an Activity, or this cast throws.
		this.activity = (Activity) context;
		this.guideImages = images;
	}

	static void closeGuide(GuideHelper guide, View view) {
		Animation animation = AnimationUtils.loadAnimation(guide.activity, R.anim.guide_close_view);
		// The fade-out listener hides the view once the close animation finishes.
		animation.setAnimationListener(new GuideFadeOutListener(guide, view));
		view.setOnClickListener(new GuideNextClickListener(guide));
		view.startAnimation(animation);
	}

	public final void showNextGuide() {
		// Null images, or a step at or past the array length, add nothing.
		if ((this.guideImages!=null)&&(step < this.guideImages.length)) {
			Window window = this.activity.getWindow();
			View contentRoot = window.getDecorView().findViewById(R.id.guide_content_root);

			FrameLayout frameLayout = null;
			ViewParent parent = contentRoot.getParent();
			// If the root's parent is not a FrameLayout, no guide image is shown.
			if ((parent instanceof FrameLayout))
				frameLayout = (FrameLayout) parent;

			if (frameLayout != null) {
				ImageView imageView = new ImageView(this.activity);
				imageView.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT));

				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageResource(this.guideImages[step]);
				imageView.setOnClickListener(new GuideImageClickListener(this,imageView));
				frameLayout.addView(imageView);
			}
		}

	}

  
}
