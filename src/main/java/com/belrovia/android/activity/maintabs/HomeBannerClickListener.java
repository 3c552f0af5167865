/*
 * Click handler for one banner page, created per page by HomeBannerPagerAdapter with that page's
 * index. It lets HomepageActivity.handleBannerCommand take the click first and otherwise picks a
 * screen by the index.
 */
package com.belrovia.android.activity.maintabs;

import android.view.View;

import com.belrovia.android.activity.TripSearchActivity;
import com.belrovia.android.activity.WebActivity;
import com.belrovia.android.fleet.UsersToAddActivity;

final class HomeBannerClickListener
    implements android.view.View.OnClickListener
{

    HomeBannerClickListener(HomeBannerPagerAdapter homebannerpageradapter, int i)
    {
        adapter = homebannerpageradapter;
        // position is the page index passed to instantiateItem, so it matches the order of the
        // adapter's view list.
        position = i;
    }

    /**
     * handleBannerCommand is tried first. Only when it returns false do positions 0 to 2 open fixed
     * screens; other positions do nothing.
     */
    public final void onClick(View view)
    {
        if (!HomepageActivity.handleBannerCommand(adapter.activity, position))
            switch (position)
            {
            case 0:
                adapter.activity.startActivity(TripSearchActivity.class);
                break;

            case 1:
                adapter.activity.startActivity(UsersToAddActivity.class);
                break;

            case 2:
                // Page 2 opens WebActivity with a fixed address instead of starting an activity
                // class.
                WebActivity.open(adapter.activity, "http://www.shop.example/shop/list");
                break;

            default:
                break;
            }
    }

    final HomeBannerPagerAdapter adapter;
    private final int position;
}
