/*
 * Waits for a welcome animation to end, then calls checkAndEnterMain on WelcomeActivity; start and
 * repeat events are ignored.
 */
package com.belrovia.android.activity;

import android.view.animation.Animation;

/**动画结束事件*/
final class WelcomeAnimationListener implements Animation.AnimationListener {
    
    final WelcomeActivity activity;
    
    WelcomeAnimationListener(WelcomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Fires on each end event, so the check runs every time an animation bound to this
        // listener finishes.
        activity.checkAndEnterMain();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
