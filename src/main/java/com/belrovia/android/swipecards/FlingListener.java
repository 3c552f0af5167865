/*
 * Handles fling gestures on a CardContainer: a fast, mostly horizontal fling of the top card
 * becomes an off-screen animation, and SwipeAnimatorListener handles its end. Flings are refused
 * while an animation runs, and when the network is unavailable and noMoreCards is false, a
 * weak-network toast is shown instead.
 */
package com.belrovia.android.swipecards;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;

/*package*/ final class FlingListener extends GestureDetector.SimpleOnGestureListener {
    final CardContainer container;
    FlingListener(CardContainer inst) {
        container = inst;
    }
    @Override public final boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
        if(container.animating) return false;
        //判断网络状态
        ApiClient.createInstance();
        if(!ApiClient.isNetworkAvailable() && !container.noMoreCards) {
            Toast.makeText(container.getContext(), R.string.net_weak, Toast.LENGTH_SHORT).show();
            return false;
        }
        final View thisView = container.topCard;
        boolean leftRight = Math.abs(e2.getX() - e1.getX()) > container.touchSlop;
        boolean horizontal = Math.abs(velX) > Math.abs(velY);
        // Requires horizontal travel beyond the touch slop, a horizontal velocity larger than the
        // vertical one, and a horizontal speed above three times the system minimum fling
        // velocity.
        if(leftRight && horizontal && Math.abs(velX) > container.minFlingVelocity * 3) {
            float flingX = thisView.getX(), flingY = thisView.getY();
            long flingDuration = 0;
            container.parentRect.set(0 - thisView.getWidth() - 100, 0 - thisView.getHeight() - 100, container.getWidth() + 100, container.getHeight() + 100);
            // Advances the card by a tenth of the velocity (px/s) per 100 ms until it leaves the
            // enlarged rect. At 3000 px/s to the right, starting at x = 0 in a 1080 px view with a
            // 1080 px card, x goes 300, 600, 900, 1200, giving 400 ms.
            while(container.parentRect.contains((int) flingX, (int) flingY)) {
                flingX += velX / 10;
                flingY += velY / 10;
                flingDuration += 100L;
            }
            container.updateLikeButtons(flingX);
            long duration = Math.min(500L, flingDuration);
            final View topCardView = container.topCard;
            if(container.tryBeginAnimation()) {
                topCardView.findViewById(R.id.swipecard_image).clearAnimation();
                // The tilt is 45 · rotationBase / half height, signed like velX; true is returned
                // even when another animation already holds the flag.
                topCardView.animate().setDuration(duration).setInterpolator(new LinearInterpolator()).x(flingX).y(flingY).rotation((container.rotateRight ? 1 : -1) * Math.copySign(45L * Math.abs(container.rotationBase) / (container.getHeight() / 2), velX)).setListener(new SwipeAnimatorListener(container, topCardView, flingX));
            }
            return true;
        }
        return false;
    }
}
