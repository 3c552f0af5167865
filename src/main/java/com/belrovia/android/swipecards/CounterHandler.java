/*
 * Runs once per CounterTimer tick on the container's looper thread and counts down the top card's
 * time limit while its mosaic image is enabled. It finds the top card's CardItem at the position
 * equal to the number of swipes so far. While the count is positive it is shown and decremented;
 * at zero the counter is hidden and the card is flung left through the same animation and
 * SwipeAnimatorListener that a user fling uses.
 */
package com.belrovia.android.swipecards;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.bolaa.ichehi.R;

/*package*/ final class CounterHandler extends Handler {
    final CardContainer container;
    CounterHandler(CardContainer inst) {
        container = inst;
    }
    @Override public final void handleMessage(Message msg) {
        if (container.cardImage == null || !container.cardImage.isMosaicEnabled()) return;
        SwipeCardAdapter adapter = (SwipeCardAdapter)container.adapter;
        int topIndex = container.getRemainingCount();
        int totalCount = container.getTotalCount();
        // Skipped before an adapter is set, while totalCount is still -1, and once every card has
        // been swiped.
        if(totalCount > 0 && topIndex >= 0) {
            CardItem item = adapter.getCard(topIndex);
            if(container.topCard == null || !container.topCard.isShown() || item == null) return;
            if(item.isCounterEnabled()) {
                TextView counterView = (TextView)container.topCard.findViewById(R.id.swipecard_counter);
                int count = item.getRemaining();
                if(counterView == null) return;
                // The value shown is the count before it is decremented: with a limit of 3, the
                // ticks show 3, 2 and 1, and the fourth tick finds 0.
                if(count > 0) {
                    item.setRemaining(count - 1);
                    counterView.setText(Integer.toString(count));
                }else if(count == 0){
                    counterView.setText("");
                    counterView.setVisibility(View.GONE);
                    // After -1 is set, neither branch matches on later ticks, so each card is
                    // flung only once.
                    item.setRemaining(count - 1);
                    final View topCard = container.topCard;
                    float flingX = topCard.getX();
                    float flingY = topCard.getY();
                    long flingDuration = 0;
                    container.parentRect.set(0 - topCard.getWidth() - 100, 0 - topCard.getHeight() - 100, container.getWidth() + 100, container.getHeight() + 100);
                    // Moves the card by -2 px per step until it leaves the view enlarged by the
                    // card's size plus 100 px. From x = 0 with a 1080 px card this takes 591
                    // steps, or 59100 ms, which is capped to 500 ms below.
                    while(container.parentRect.contains((int)flingX, (int)flingY)) {
                        float vx = -20.0f, vy = -1.0f;
                        flingX += vx / 10;
                        flingY += vy / 10;
                        flingDuration += 100L;
                    }
                    container.updateLikeButtons(flingX);
                    long duration = Math.min(500L, flingDuration);
                    final View topCardView = container.topCard;
                    // The fling starts only if no other animation is running; the negative flingX
                    // makes SwipeAnimatorListener report a left swipe.
                    if(container.tryBeginAnimation()) {
                        topCardView.findViewById(R.id.swipecard_image).clearAnimation();
                        topCardView.animate().setDuration(duration).setInterpolator(new LinearInterpolator()).x(flingX).y(flingY).rotation((container.rotateRight ? 1 : -1) * Math.copySign(45L * Math.abs(container.rotationBase) / (container.getHeight() / 2), -20.0f)).setListener(new SwipeAnimatorListener(container, topCardView, flingX));
                    }
                    return;
                }
            }
        }
        super.handleMessage(msg);
    }
}
