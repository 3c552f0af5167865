/*
 * Holds the child views of one inflated swipe card, so SwipeCardAdapter finds them once and reuses
 * them through the view's tag; parent records the adapter that created the holder.
 */
package com.belrovia.android.swipecards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovia.android.view.EmoticonsTextView;

final class CardViewHolder2 {

    ImageView secretIcon;
    EmoticonsTextView comment;
    TextView description;
    TextView counter;
    TextView puzzleButton;

    /**
     * 该卡片是用系统camera拍的么 ?
     */
    ImageView byCameraIcon;
    ImageView image;
    View distanceLayout;
    ImageView locIcon;
    TextView  distanceText;

    final SwipeCardAdapter parent;
    CardViewHolder2(SwipeCardAdapter adapter) {
        this.parent = adapter;
    }
}
