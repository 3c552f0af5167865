/*
 * Keeps FleetPage's header title in step with its pager: the selected position indexes
 * page.groupIds, that id is looked up in GroupCache, and the group's display name becomes the
 * title; scroll callbacks do nothing.
 */
package com.belrovia.android.fleet;

import android.support.v4.view.ViewPager;

import com.belrovia.android.api.TripMember;
import com.belrovia.android.util.GroupCache;

/**
 * Shows the name of the group on the selected page in FleetPage's title.
 */
final class FleetPageChangeListener implements ViewPager.OnPageChangeListener {
    final FleetPage page;

    FleetPageChangeListener(FleetPage page) {
        this.page = page;
    }

    @Override
    public void onPageSelected(int position) {
        TripMember group = GroupCache.getGroupById(((Long) page.groupIds.get(position)).longValue());
        // A group not yet in the cache leaves the previous title in place.
        if (group != null) {
            page.headerBar().setTitle(group.getDisplayName());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
