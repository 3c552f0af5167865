/*
 * Feeds a fixed list of page views to the welcome ViewPager: each page view is added to the pager
 * when instantiated, removed when destroyed, and used as its own key. No state is saved or
 * restored.
 */
package com.belrovia.android.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**页面控制器*/
public final class WelcomePagerAdapter extends PagerAdapter { 
    /**
     * Holds View objects, and positions index straight into it.
     */
    private List pages;
    
    final WelcomeActivity activity;
    
    public WelcomePagerAdapter(WelcomeActivity activity, List pages){
        this.activity = activity;
        this.pages = pages;
    }
    
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) pages.get(position), 0);
        // Returning the view itself as the key lets isViewFromObject match pages by identity.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable p, ClassLoader c) {
    }

    @Override
    public Parcelable saveState() {
        // Null means the pager has nothing to restore for this adapter.
        return null;
    }

    @Override
    public void startUpdate(View container){
    }
}
