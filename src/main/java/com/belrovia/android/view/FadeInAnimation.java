/*
 * Fades a view from transparent to opaque over 3000 ms and keeps it opaque afterwards; a null view
 * is ignored.
 */
package com.belrovia.android.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class FadeInAnimation extends Animation {
	public static void fadeIn(View fadeView){
		if(fadeView!=null){
			AlphaAnimation animationFadeIn = new AlphaAnimation(0.0f, 1.0f);
			animationFadeIn.setDuration(3000);
			animationFadeIn.setFillAfter(true);
			fadeView.startAnimation(animationFadeIn);
		}
	}
}
