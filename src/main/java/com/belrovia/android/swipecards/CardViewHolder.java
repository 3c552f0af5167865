/*
 * Per-card tag holding the owning container, the image container that onLayout resizes, and the
 * adapter position.
 */
package com.belrovia.android.swipecards;

import android.widget.RelativeLayout;

public final class CardViewHolder {
    final CardContainer owner;
    RelativeLayout imageContainer;
    int position;
    public CardViewHolder(CardContainer inst) {
        owner = inst;
    }
}
