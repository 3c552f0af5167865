/*
 * Layout params for cards in CardContainer: always wrap-content, and they carry the adapter view
 * type of the card; the XML constructor leaves viewType at 0.
 */
package com.belrovia.android.swipecards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CardContainer$LayoutParams extends ViewGroup.LayoutParams {
    int viewType;

    public CardContainer$LayoutParams(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public CardContainer$LayoutParams(int viewType) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.viewType = viewType;
    }
}
