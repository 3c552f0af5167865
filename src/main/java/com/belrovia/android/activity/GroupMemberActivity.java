/*
 * Lists the ids of a group's members, opens a member's profile on tap, and lets the group owner
 * remove a member through a long-press menu. initViews reads the "groupid" extra; onCreate then
 * takes the group from GroupCache and the member ids from TripCacheManager. Replies arrive through
 * onServerResponse: a TripHolder whose extra message equals the group id replaces the list, and a
 * TripOwnerResult for the same group replaces groupInfo, which decides whether the remove menu
 * appears.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripHolder;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripOwnerResult;
import com.belrovia.android.fleet.UserListAdapter;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.TripCacheManager;

import java.util.List;

public class GroupMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {   

    SwipeRefreshLayout swipeRefresh;

    private ListView listView;

    protected UserListAdapter adapter;
    /**
     * Read from the "groupid" extra in initViews; 0 when absent.
     */
    int  groupId = 0;
    /**
     * Kept in step with the adapter so the click and menu handlers can turn a row position into a
     * member id; null until a non-null list arrives.
     */
    private List memberList = null; 
    private TripMember groupInfo = null;
    
	public static void start(Context context, int groupId){
		Intent intent = new Intent(context, GroupMemberActivity.class);
		 intent.putExtra("groupid", groupId);
		 context.startActivity(intent);
	}

	/**
	 * 重新获取组成员
	 */
	static void refreshMembers(GroupMemberActivity activity){
		TripCacheManager.getInstance();
		// Uses the activity's groupId, so it is only meaningful after initViews has read the
		// extra.
		ApiClient.getInstance().loadGroupMembers(activity.groupId);
	}
    
    
    /**
     * A null list is ignored; memberList is set first so row positions map to the same list the
     * adapter shows.
     */
    private void showMembers(List models){
        if(null != models){
        	memberList = models;
        	if(adapter==null){
	    		adapter = new UserListAdapter(this, models);
	    		listView.setAdapter(adapter);
	    	}
	    	else{
	    		adapter.setItems(models);
	    		adapter.notifyDataSetChanged();
	    	}
    	}
    }
   
   
    
    
    protected void initViews(){
        super.initViews();
        if(headerBar() != null){
        	headerBar().setTitle("成员列表");    
        }
        
        // onCreate's cache lookups use this value, so they must run after initViews.
        groupId = getIntent().getIntExtra("groupid", 0);
        
        listView = (ListView)findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        
        RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.agl_search_bar);
        // The layout's search bar is hidden on this screen.
        showCtrl(titleLayout,false);
        
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_layout_users);
        swipeRefresh.setColorScheme(
				android.R.color.holo_blue_bright, 
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light, 
				android.R.color.holo_red_light
		);
        swipeRefresh.setOnRefreshListener(
        		new GroupMemberRefreshListener(this)
        );
        
        // Long-pressing a row then calls onCreateContextMenu below.
        registerForContextMenu(listView);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);

        initViews();
        
        groupInfo = GroupCache.getGroupById(groupId);
        showMembers(
        		TripCacheManager.getInstance().getGroupUserIds(groupId)
        );
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
    		ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	// The remove item is added only when the group is known and the current user owns it.
    	if(groupInfo!=null){
	    	app();
	    	if(BaseApplication.isCurrentUser(groupInfo.ownerId)){
	    		MenuInflater inflater = getMenuInflater();
	            inflater.inflate(R.menu.remove_user, menu);
	    	}
    	}
    }


    public boolean onContextItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.delete_message) {
			// The menu position indexes memberList directly, and the element becomes text, e.g. a
			// member id 42 becomes "42".
			String memberId = ""+memberList.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
			String emid  = groupInfo.emGroupId;
			String msg   = String.format("确认移除该成员？");
        	String cancel = "是";
        	String ok = "否 ";
        	// The chosen member id and the group's emGroupId are handed to RemoveMemberListener
        	// for the removal itself.
        	new ConfirmDialog(this, "提示信息", msg, cancel, ok, new RemoveMemberListener(this, memberId, emid)).show();
			return true;
		} else{
			return super.onContextItemSelected(item);
		}
		
	}


    /**
 	 * 列表项单击事件
 	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		 try{
			 // Elements are cast to Long; a null list, a bad position or another element type ends
			 // in the toast below.
			 openUser(""+(Long)memberList.get(position));
    	 }catch(Exception e){
    		 showCustomToast("查看用户失败");
    	 } 
	}

    public void onServerResponse( BaseResult ret){

    	super.onServerResponse(ret);
    	if(ret instanceof TripHolder){
    		TripHolder mem = (TripHolder) ret;

    		// Posted for every TripHolder reply before its content is checked.
    		this.runOnUiThread(new GroupMemberLoadRunnable(this));
    		
    		// The reply's tag must equal this group id as text, e.g. groupId 15 accepts only "15";
    		// a mismatch or failure shows the error toast and keeps the old list.
    		if( mem.isSuccess() && mem.getExtraMessage().equals(""+groupId) ){
    			showMembers(mem.items);
    		}
    		else{
    			showCustomToast("数据有误");
    		}
    	} 
    	else if(ret instanceof TripAccountResponse){
    		TripAccountResponse result = (TripAccountResponse)ret;
    		// A successful account reply only redraws the existing rows.
    		if(result.isSuccess()){
    			if(null != adapter) 
    				adapter.notifyDataSetChanged();
    		}
    	}
    	else if(ret instanceof TripOwnerResult){
    		TripOwnerResult list = (TripOwnerResult)ret;
    		if(list.isSuccess()){
	    		 // A reply for another group is ignored, so the owner check keeps using this
	    		 // group.
	    		 if(list.group!=null && groupId==list.group.id){
	    			 groupInfo = list.group;
	    		 }
    		}
    		
    	}
    }

}
