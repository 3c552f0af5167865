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
     * Both directions call access$2500 with the card id, then access$1000 with 2 for right and 3
     * for left.
     */
    public final void onSwipeRight(long l)
    {
        JustDiscFragment.access$2500(fragment, l);
        JustDiscFragment.access$1000(l, 2);
    }

    public final void onSwipeLeft(long l)
    {
        JustDiscFragment.access$2500(fragment, l);
        JustDiscFragment.access$1000(l, 3);
    }

    final JustDiscFragment fragment;
}
