/*
 * Turns the rows of a FleetHomeAdapter into ViewPager pages: the page count and each page's view
 * come from the wrapped list adapter, and each view also serves as the key object the pager keeps.
 */
package com.belrovia.android.fleet;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per group id of FleetPage, each drawn like a row of the fleet home list.
 */
final class FleetPagerAdapter extends PagerAdapter {
    private final FleetHomeAdapter rows;

    FleetPagerAdapter(FleetPage page, List groups) {
        this.rows = new FleetHomeAdapter(page, groups);
    }

    @Override
    public int getCount() {
        return rows.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No convertView is passed, so every page gets a fresh row view, and destroyItem takes it
        // out again.
        View page = rows.getView(position, null, container);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
