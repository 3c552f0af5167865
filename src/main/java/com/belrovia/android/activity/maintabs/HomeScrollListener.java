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
     * updateSearchTripMargin runs on each scroll callback and again when scrolling stops, since state 0 is
     * SCROLL_STATE_IDLE.
     */
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        HomepageActivity.updateSearchTripMargin(activity, abslistview);
    }

    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
        if (i == 0)
            HomepageActivity.updateSearchTripMargin(activity, abslistview);
    }

    final HomepageActivity activity;
}
