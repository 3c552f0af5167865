package com.belrovia.android.activity.maintabs;

import com.belrovia.android.swipecards.SwipeCallback;

final class SwipeCardsListener
    implements SwipeCallback
{

    SwipeCardsListener(JustDiscFragment justdiscfragment)
    {
        fragment = justdiscfragment;
    }

    /**
     * Both directions call onCardSwiped with the card id, then reportCardAction with 2 for right and 3
     * for left.
     */
    public final void onSwipeRight(long l)
    {
        JustDiscFragment.onCardSwiped(fragment, l);
        JustDiscFragment.reportCardAction(l, 2);
    }

    public final void onSwipeLeft(long l)
    {
        JustDiscFragment.onCardSwiped(fragment, l);
        JustDiscFragment.reportCardAction(l, 3);
    }

    final JustDiscFragment fragment;
}
