/*
 * When the banner pager settles on a new page, it moves the activity's indicator cursor to that
 * page and records the index in bannerIndex. Scroll callbacks are ignored.
 */
package com.belrovia.android.activity.maintabs;

import android.support.v4.view.ViewPager;

final class HomePageChangeListener
    implements ViewPager.OnPageChangeListener
{

    HomePageChangeListener(HomepageActivity homepageactivity)
    {
        activity = homepageactivity;
    }

    public final void onPageScrollStateChanged(int i)
    {
    }

    public final void onPageScrolled(int i, float f, int j)
    {
    }

    public final void onPageSelected(int i)
    {
        activity.moveCursor(i);
        activity.bannerIndex = i;
    }

    final HomepageActivity activity;
}
