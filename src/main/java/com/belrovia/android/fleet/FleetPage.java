/*
 * Shows fleet groups as swipeable pages. initContentView inflates the pager layout, and each
 * showGroups call replaces the pager's adapter and page-change listener with new ones built from
 * the given list.
 */
package com.belrovia.android.fleet;

import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bolaa.ichehi.R;
import com.belrovia.android.view.CancelListener;
import com.belrovia.android.view.LoadMoreListener;
import com.belrovia.android.view.RefreshListener;

import java.util.List;

public class FleetPage extends FleetHome implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, CancelListener, LoadMoreListener, RefreshListener {
	
	ViewPager pager;
	
	@Override
	protected final void initContentView() 
	{
		setContentView(R.layout.activity_fleet_page);
		// showGroups uses pager, so initContentView has to run first.
		pager = (ViewPager) findViewById(R.id.fleet_pager);
	}

	@Override
	protected final void showGroups(List groups) 
	{
		FleetPagerAdapter adapter = new FleetPagerAdapter(this, groups);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new FleetPageChangeListener(this));
	}


}
