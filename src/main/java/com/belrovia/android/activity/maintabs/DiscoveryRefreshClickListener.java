/*
 * On a click, updates the fragment's footer first and then requests a load, so the footer changes
 * before loading starts.
 */
package com.belrovia.android.activity.maintabs;

import android.view.View;

final class DiscoveryRefreshClickListener
    implements android.view.View.OnClickListener
{

    DiscoveryRefreshClickListener(JustDiscFragment justdiscfragment)
    {
        fragment = justdiscfragment;
    }

    public final void onClick(View view)
    {
        fragment.updateFooter();
        fragment.requestLoad();
    }

    final JustDiscFragment fragment;
}
