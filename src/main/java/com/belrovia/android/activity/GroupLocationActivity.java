/*
 * Lists teammate locations for the user named by the "userid" extra. onCreate calls initViews,
 * which reads that extra and wires the swipe layout and list, then shows the cached local group
 * trips for that user or a loading dialog when none are cached. A TripMemberList reply replaces
 * the list on success. showLocations builds the GroupAdapter once and afterwards swaps its list.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.adapter.GroupAdapter;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripMemberList;
import com.belrovia.android.util.TripCacheManager;

import java.util.ArrayList;
import java.util.List;

public class GroupLocationActivity extends BaseActivity {

    SwipeRefreshLayout swipeRefresh;

    private ListView listView;

    private GroupAdapter adapter;
    List locationList;
    int userId = 0;

    /**
     * The id travels as an int extra that initViews reads back with 0 as the default.
     */
    public static void start(Context context, int userId){
    	Intent intent = new Intent(context, GroupLocationActivity.class);
    	intent.putExtra("userid", userId);
        context.startActivity(intent);
    }
    
    private void showLocations(List models){
    	// A null list becomes an empty one, so the adapter is still created and the list view gets
    	// an adapter.
    	if(null == models){
    		models = new ArrayList();
    	}

    	if(null == adapter){
    		 adapter = new GroupAdapter(this, models);
    		 listView.setAdapter(adapter);
    	 }else{
    		 adapter.setList(models);
    		 adapter.notifyDataSetChanged();
    	 }
    }

    @Override
    protected void initViews(){
    	super.initViews();
    	if(headerBar()!=null){
    		headerBar().setTitle("队友位置");
    	}
    	   
    	// Read here rather than in onCreate, so initViews must run before the cache lookup that is
    	// keyed on userId.
    	userId = getIntent().getIntExtra("userid", 0);

        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        swipeRefresh.setColorScheme(
        		android.R.color.holo_blue_bright, 
        		android.R.color.holo_green_light,
        		android.R.color.holo_orange_light, 
        		android.R.color.holo_red_light
        );
        swipeRefresh.setOnRefreshListener(
        		new GroupLocationRefreshListener(this)
        );
        listView=(ListView)findViewById(R.id.lv_goups);
        listView.setOnItemClickListener(
        		new GroupLocationItemClickListener(this)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_location);
        
        initViews();

        // A null result means no locations are cached for this user.
        locationList = TripCacheManager.getInstance().getLocalGroupTrips(userId);
		// With nothing cached, the loading dialog stays until the list's reply.
		if(locationList==null){
			showLoadingDialog();
		}
		else{
			showLocations(locationList);
		}
    }

    @Override
    protected void onResume(){
    	super.onResume();
    	// Returning to the screen only redraws the current rows; no new data is fetched here.
    	if(null != adapter){
    		adapter.notifyDataSetChanged();
    	}
    }

   
    @Override
    public void onServerResponse( BaseResult ret){
		super.onServerResponse(ret);
    	if(ret instanceof TripMemberList){
    		TripMemberList ams = (TripMemberList)ret;
    		// Only a successful reply replaces the list; every reply dismisses the loading dialog
    		// and stops the refresh indicator.
    		if(ams.isSuccess()){	
    			locationList =  ams.list;
        		showLocations(locationList);    
    		}
    		this.dismissLoadingDialog();
    		this.runOnUiThread(new GroupLocationLoadRunnable(this));
    	}
    }


}
