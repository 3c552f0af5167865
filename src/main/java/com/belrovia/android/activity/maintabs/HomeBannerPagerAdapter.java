/*
 * Pages a fixed list of banner views for a ViewPager. Each page is the view at its index: it is
 * added to the pager when instantiated, removed when destroyed, and given a
 * HomeBannerClickListener for that index. getCount is the list size.
 */
package com.belrovia.android.activity.maintabs;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class HomeBannerPagerAdapter extends PagerAdapter
{

    public HomeBannerPagerAdapter(HomepageActivity homepageactivity, List list)
    {
        super();
        activity = homepageactivity;
        views = list;
    }

    public final void destroyItem(View view, int i, Object obj)
    {
        ((ViewPager)view).removeView((View)views.get(i));
    }

    public final void finishUpdate(View view)
    {
    }

    public final int getCount()
    {
        return views.size();
    }

    /**
     * Adds the view at child index 0 of the pager, attaches a click listener for this position,
     * and returns the view itself as the page key. isViewFromObject relies on that by comparing
     * the two with ==.
     */
    public final Object instantiateItem(View view, int i)
    {
        ((ViewPager)view).addView((View)views.get(i), 0);
        ((View)views.get(i)).setOnClickListener(new HomeBannerClickListener(this, i));
        return views.get(i);
    }

    public final boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    public final void restoreState(Parcelable parcelable, ClassLoader classloader)
    {
    }

    public final Parcelable saveState()
    {
        return null;
    }

    public final void startUpdate(View view)
    {
    }

    final HomepageActivity activity;
    private List views;
}
