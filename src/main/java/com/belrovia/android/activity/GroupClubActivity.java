/*
 * Shows the current user's club groups in a swipe-to-refresh list. onCreate fills the list
 * straight from TripCacheManager's cached club trips, and onServerResponse refills it from a
 * successful TripMemberList reply whose type is "club". onResume only asks the cache to evict this
 * user's entry. Both fill paths go through showClubs, which drops the first entry and builds the
 * adapter once, then swaps its list.
 */
package com.belrovia.android.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.adapter.ContactClubAdapter;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripMemberList;
import com.belrovia.android.util.TripCacheManager;

import java.util.ArrayList;
import java.util.List;

public class GroupClubActivity extends BaseActivity {

    SwipeRefreshLayout swipeRefresh;

    ListView listView;

    private ContactClubAdapter adapter;
    private int userId=0;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_groups);
        initViews();

        app();

        // Read before the list is first shown, because the cache lookup on the last line of
        // onCreate is keyed on this id.
        userId = (int)BaseApplication.getCurrentUserId();

        headerBar().setTitle(R.string.group_club);
        listView      = (ListView)findViewById(R.id.list);
        swipeRefresh  = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        swipeRefresh.setColorScheme(
        		android.R.color.holo_blue_bright, 
        		android.R.color.holo_green_light,
        		android.R.color.holo_orange_light, 
        		android.R.color.holo_red_light
        		);
        swipeRefresh.setOnRefreshListener(
        		new GroupClubRefreshListener(this)
        		);
        listView.setOnItemClickListener(new GroupClubItemClickListener(this));
        // Cached clubs appear at once; a null from the cache becomes an empty list in showClubs.
        showClubs(TripCacheManager.getInstance().getClubGroupTrips(userId));
    }

    @Override
    public void onResume(){
    	super.onResume();
    	refreshClubs();
    }

    final void refreshClubs(){
    	 TripCacheManager.getInstance().evictTripEntry(userId);
    }

	/**
	 * Changes the list it is given: with 3 cached entries, the first is removed and the adapter
	 * shows 2.
	 */
	private void showClubs(List clubs){
		if(null == clubs){
			 clubs = new ArrayList();
		}
		// the first entry is not listed
		if(null != clubs && clubs.size() > 0){
			 clubs.remove(0);
		}

		// The adapter is built on the first call only; later calls hand it the new list and notify
		// it.
		if(null == adapter){
			 adapter = new ContactClubAdapter(this, clubs);
    		 listView.setAdapter(adapter);
    	}else{
    		 adapter.setList(clubs);
    		 adapter.notifyDataSetChanged();
    	}
	}
	
	@Override
	public void onServerResponse(BaseResult ret) {
		super.onServerResponse(ret);
		if(ret instanceof TripMemberList){
			TripMemberList result = (TripMemberList)ret;
			if(result.isSuccess()){
				if("club".equals(result.type)){
					showClubs(result.list);
				}
			}
			// Posted for every TripMemberList reply, whether it failed or was of another type.
			this.runOnUiThread(new GroupClubLoadRunnable(this));
		}
	}
	
}
