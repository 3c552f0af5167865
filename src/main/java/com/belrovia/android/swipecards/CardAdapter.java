/*
 * Keeps a lock-guarded list of CardItem objects built from TripEntity2 data and serves them to an
 * AdapterView in reverse insertion order, so the card added most recently is position 0. getView
 * wraps each card view in two FrameLayouts, the inner one painted with the swipe card background,
 * and hands the inner child back to the subclass's createView for reuse. Cards are returned
 * hidden, and CardContainer's layout pass makes them visible.
 */
package com.belrovia.android.swipecards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.TripEntity2;

import java.util.ArrayList;

/**
 * 适配器基类
 */

public abstract class CardAdapter extends BaseCardAdapter {

    protected final Context context;
    private final Object lock = new Object();
    /**
     * Raw list in insertion order; getCard reads positions from it backwards.
     */
    private ArrayList items;                    // 卡片列表

    public CardAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }
    // 生成卡片视图
    protected abstract View createView(CardItem item, View root, ViewGroup parent);

    public final CardItem getCard(int position) {
        synchronized (lock) {
            // Position 0 is the last element: with cards A, B and C added in that order,
            // getCard(0) returns C and getCard(2) returns A.
            int index = items.size() - 1 - position;
            return (CardItem)items.get(index);
        }
    }
    // 清空
    public final void clear() {
        synchronized (lock) {
            items.clear();
        }
        notifyDataSetChanged();
    }
    // 添加卡片
    public final void addCard(TripEntity2 data, boolean refresh) {
        CardItem item = new CardItem(data);
        item.setRemaining(data.timeLimit);
        // The countdown runs only for cards whose time limit is positive; a zero or negative limit
        // leaves it off.
        item.setCounterEnabled(item.getRemaining() > 0);
        synchronized (lock) {
            items.add(item);
        }
        // Passing false lets callers add several cards and then notify observers once.
        if(refresh) notifyDataSetChanged();
    }
    public final Context getContext() { return context; }
    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int position) { return getCard(position); }
    // 项id
    @Override public long getItemId(int position) {
        Object item = getItem(position);
        // CardItem does not override hashCode, so the id comes from Object's identity hash.
        return item.hashCode();
    }
    // 取得卡片视图
    @Override
    public View getView (int position, View cardView, ViewGroup parent) {
        FrameLayout cardWrapper = (FrameLayout)cardView;
        FrameLayout shadowWrapper;
        if(cardWrapper == null) {
            cardWrapper = new FrameLayout(context);
            shadowWrapper = new FrameLayout(context);
            shadowWrapper.setBackgroundColor(context.getResources().getColor(R.color.swipecard_bg));
            cardWrapper.addView(shadowWrapper);
            shadowWrapper.addView(createView(getCard(position), null, parent));
        }else {
            FrameLayout frameLayout = (FrameLayout)cardWrapper.getChildAt(0);
            View oldCardView = frameLayout.getChildAt(0);
            View newCardView = createView(getCard(position), oldCardView, parent);
            // createView may return the view it was given; only a different view replaces the old
            // one in the inner frame.
            if(newCardView != oldCardView) {
                frameLayout.removeView(oldCardView);
                frameLayout.addView(newCardView);
            }
        }
        // The card stays hidden until CardContainer.onLayout positions it and sets it visible.
        cardWrapper.setVisibility(View.GONE);
        return cardWrapper;
    }
}
