package com.belrovia.android.activity.maintabs;

import android.widget.AbsListView;

final class HomeScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    HomeScrollListener(HomepageActivity homepageactivity)
    {
        activity = homepageactivity;
    }

    /**
     * access$1100 runs on each scroll callback and again when scrolling stops, since state 0 is
     * SCROLL_STATE_IDLE.
     */
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        HomepageActivity.access$1100(activity, abslistview);
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        if (i == 0)
            HomepageActivity.access$1100(activity, abslistview);
    }

    final HomepageActivity activity;
}
