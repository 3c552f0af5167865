/*
 * Finishes the fling animation of one card view: it promotes the next card to the top, records the
 * swipe, removes the flung view and refills the stack. It then reports the swipe direction with
 * the card's id and, last of all, releases the container's animating flag.
 */
package com.belrovia.android.swipecards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.view.MosaicImageView;

/*package*/ final class SwipeAnimatorListener extends AnimatorListenerAdapter {
    final CardContainer container;
    private final View cardView;
    private final float flingX;
    SwipeAnimatorListener(CardContainer containerInst, View cardView, float flingX) {
        this.container = containerInst;
        this.cardView = cardView;
        this.flingX = flingX;
    }
    /**
     * A cancelled fling finishes exactly like a completed one: the framework follows the cancel
     * with onAnimationEnd, so the animating flag is always released.
     */
    @Override public final void onAnimationCancel(Animator animation) { }
    @Override public final void onAnimationEnd(Animator animation) {
        // 获取新的topCard
        container.topCard = container.getChildAt(container.getChildCount() - 2);
        if(container.topCard != null) {
            container.topCard = container.topCard;
            container.cardImage = (MosaicImageView)container.topCard.findViewById(R.id.swipecard_image);
            container.likeButton = (ImageView)container.topCard.findViewById(R.id.swcard_btn_like);
            container.dislikeButton = (ImageView)container.topCard.findViewById(R.id.swcard_btn_dislike);
            container.topCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Looked up before totalCount is decremented, so getRemainingCount still points at the
        // swiped card: the first swipe out of 5 gives 5 - 5 = 0.
        CardItem card = ((SwipeCardAdapter)container.getListAdapter()).getCard(container.getRemainingCount());
        container.totalCount--;
        if(container.totalCount <= 0) container.setNoMoreCards(false);
        container.removeViewInLayout(cardView);
        // Removing the flung view first makes room for fillCards to add the next adapter position
        // at the bottom of the stack.
        container.fillCards();
        if(container.getSwipeListener() != null) {
            // The direction comes from the target x: a negative target counts as a left swipe, and
            // that includes the timer-driven flings from CounterHandler.
            if(flingX < 0) container.getSwipeListener().onSwipeLeft(card.getData().cardId);
            else container.getSwipeListener().onSwipeRight(card.getData().cardId);
        }
        try {
            synchronized (container.lock) {
                // Released only after the stack is updated and the listener is called, so touches
                // and flings stay blocked until then.
                container.animating = false;
            }
        } catch (Exception ignored) {}
    }
}
