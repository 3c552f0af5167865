/*
 * Shows a list of trips for a user id and optional filter id taken from string intent extras,
 * first from TripCacheManager's cache and then from TripListResponse pages. Trips collect in
 * tripMap keyed by id, so a repeated id replaces the older entry. updateTripList rebuilds a sorted
 * list from the map, hands it to TripListAdapter, and toggles the empty prompt and the load-more
 * footer. onResume calls refreshTrips each time, and deletions reported by FlagResult or
 * TripCountResponse carry the removed id in count.
 */
package com.belrovia.android.activity.maintabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.activity.TripAddActivity;
import com.belrovia.android.adapter.TripListAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.FlagResult;
import com.belrovia.android.api.TripCountResponse;
import com.belrovia.android.api.TripListResponse;
import com.belrovia.android.entity.TripEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.TripCacheManager;
import com.belrovia.android.view.HeaderButtonPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TriptListActivity extends BaseActivity
{
	ListView listView;
	SwipeRefreshLayout swipeRefreshLayout;

	private TextView promptText;
	
	private LinearLayout loadMoreLayout;
	
	private Button loadMoreButton;
	
	private TripListAdapter adapter = null;
	
	/**
	 * Raw map from trip id to TripEntity; null until the first showTrips call.
	 */
	private Map tripMap = null;
	
	private LinearLayout footerView = null;
	
	private List tripList = null;
	
	/**
	 * Parsed from the last successful response's cursor; onCreate passes its initial 0 to
	 * getMyTrips.
	 */
	int lastId = 0;
	int userId = 0;
	int filterId = 0;
	
	
	final void refreshTrips(){
		TripCacheManager tc = TripCacheManager.getInstance();
		tc.saveTripPairEntry(0, userId, filterId);
	}
	
	/**
	 * 打开行程列表；title 为空时显示“我的行程”并带添加按钮
	 */
    public static void start(Context context,String userId,String title,String filterId)
    {
        // All three values travel as string extras; initViews parses the ids with
        // IdParser.parseIntSafe and treats a blank title as the own-trip list with the add button.
        Intent intent = new Intent(context,TriptListActivity.class);
        intent.putExtra("EXPARAM_MYTRIPLIST_PARAM", userId);
        intent.putExtra("EXPARAM_MYTRIPLIST_PARAM2",title);
        intent.putExtra("EXPARAM_MYTRIPLIST_PARAM3",filterId);
        context.startActivity(intent);
    }

	private void showTrips(List tripItems,boolean lastPage)
	{
		// The map is created even for a null page, so a null result still renders the empty
		// prompt. Example: a 10-trip page followed by one with 2 known ids and 3 new ones leaves
		// 13 entries.
		if(this.tripMap==null)
		{
			this.tripMap = new HashMap();
		}
		if(tripItems!=null)
		{
			Iterator iter = tripItems.iterator();
			while (iter.hasNext()) {
				TripEntity tripItem = (TripEntity) iter.next();
				tripMap.put(tripItem.id, tripItem);
			}
		}
		if(this.tripMap!=null)
		{
			this.updateTripList();
			
			// The last page turns the load-more button into an unclickable no-more label; any
			// other page restores it.
			if(lastPage)
			{
				loadMoreButton.setClickable(false);
				loadMoreButton.setText("没有更多了");
			}
			else
			{
				loadMoreButton.setClickable(true);
				loadMoreButton.setText(R.string.load_more_string);
			}
		}
	}
	
	private void updateTripList()
	{
		if(this.tripMap!=null)
		{
			List sortedlist = new ArrayList(this.tripMap.values());
			// Fewer than 10 trips, e.g. 7, hides the load-more row inside the footer; 10 or more
			// shows it.
			if(10 > sortedlist.size()){
				this.showCtrl(loadMoreLayout, false);
			}else{
				this.showCtrl(loadMoreLayout, true);
			}
			// Sorting runs on a fresh copy each time, since HashMap values have no order.
			Collections.sort(sortedlist, new TripIdComparator(this));
			if(sortedlist.size() == 0){
				showCtrl(promptText, true);
				// An empty list removes the footer; it is added back once trips are shown.
				listView.removeFooterView(footerView);
				promptText.setText("暂无行程");
			}else{
				showCtrl(promptText, false);
				// The footer count is checked so that a re-shown list never gets the footer twice.
				if(listView.getFooterViewsCount() == 0)
				{
					listView.addFooterView(footerView);
				}
			}
			if(this.adapter==null)
			{
				this.adapter = new TripListAdapter(this,sortedlist);
				listView.setAdapter(adapter);
			}
			else
			{
				this.adapter.setTrips(sortedlist);
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void initViews()
	{
		// 可能根本是别人的行程
		super.initViews();	
		String param = this.getIntent().getStringExtra("EXPARAM_MYTRIPLIST_PARAM");
		String param2 = this.getIntent().getStringExtra("EXPARAM_MYTRIPLIST_PARAM2");//我的行程..
		String param3 = this.getIntent().getStringExtra("EXPARAM_MYTRIPLIST_PARAM3");
		if(!AppUtils.isBlank(param3))
		{
			// A blank filter extra leaves filterId at 0.
			filterId = IdParser.parseIntSafe(param3);
		}
		userId = IdParser.parseIntSafe(param);
		if(this.headerBar()!=null)
		{
			if(!AppUtils.isBlank(param2))
			{
				this.headerBar().setTitle(param2);
				// With a supplied title, the right-hand add button is hidden; a blank title gets
				// the default title and shows the button.
				this.headerBar().setButtonVisible(HeaderButtonPosition.right, false);
			}
			else
			{
				this.headerBar().setTitle("我的行程");
				this.headerBar().setButtonVisible(HeaderButtonPosition.right, true);
			}
		}
		listView = (ListView) findViewById(R.id.lv_Trips);
		promptText = (TextView) findViewById(R.id.tv_Prompt);//提示加载信息
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.footerview_load_more, null);
		loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.lin_LoadMore);
		loadMoreButton = (Button) footerView.findViewById(R.id.btn_LoadMore);
		loadMoreButton.setOnClickListener(new TripListRefreshClickListener(this));
		// The footer is added once here; updateTripList and a failed response may later remove it.
		listView.addFooterView(footerView);
		
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout_comment);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, 
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(new TripListRefreshListener(this));
		listView.setOnItemLongClickListener(new TripLongClickDeleteListener(this));
		listView.setOnItemClickListener(new TripItemClickListener(this));
	}

	@Override
	public void onClickTitleRightButton(View view)
	{
		super.startActivity(TripAddActivity.class);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_list);
		initViews();
		
		tripList = TripCacheManager.getInstance().getMyTrips(lastId, userId, filterId);
		// With no cache, the adapter is cleared and the prompt reports loading or failure
		// according to network availability. Cached trips render with lastPage false, leaving
		// load-more clickable.
		if(tripList == null)
		{
			this.showCtrl(promptText, true);
			listView.setAdapter(null);
			if(ApiClient.getInstance().isNetworkAvailable())
			{
				promptText.setText("正在加载中...");
			}
			else
			{
				promptText.setText("加载失败");
			}
		}
		else
		{
			showCtrl(promptText, false);
			showTrips(tripList,false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshTrips();
	}

	@Override
	public void onServerResponse(BaseResult res) {
		super.onServerResponse(res);
		if(res instanceof TripListResponse)
		{
			TripListResponse tripitems = (TripListResponse) res;
			// The loading dialog is dismissed for either outcome.
			dismissLoadingDialog();
			
			if(tripitems.isSuccess())
			{
				showCtrl(promptText, false);
				showCtrl(listView, true);
				showTrips(tripitems.trips,tripitems.lastPage);
				lastId = IdParser.parseIntSafe(tripitems.cursor);
				runOnUiThread(new TripListReloadRunnable(this));
			}
			else
			{
				runOnUiThread(new TripListRefreshRunnable(this));
				showCtrl(promptText, true);
				// On failure the footer and adapter are dropped, so the next successful page
				// builds a new TripListAdapter.
				listView.removeFooterView(footerView);
				listView.setAdapter(null);
				this.adapter = null;
				promptText.setText("加载失败");
			}
		}
		if(res instanceof FlagResult){
			FlagResult tripItems = (FlagResult) res;
			super.showResMsg(tripItems, "删除成功", "删除失败");
			// The removal only runs when a map exists; without one, the message is still shown.
			if(tripItems.isSuccess() && this.tripMap!=null)
			{
				// On success, the deleted trip's id comes in count.
				this.tripMap.remove(tripItems.count);
				this.updateTripList();
			}
		}
		if(res instanceof TripCountResponse){
			TripCountResponse tcr = (TripCountResponse) res;
			super.showResMsg(tcr, "移除成功", "操作失败");
			if(tcr.isSuccess() && this.tripMap!=null)
			{
				// count is used as the trip id to drop. As an int it is boxed as Integer, so it
				// matches only Integer keys.
				this.tripMap.remove(tcr.count);
				this.updateTripList();
			}
		}
	}
}
