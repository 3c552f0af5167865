/*
 * Shows a list of groups by id, taken from the ids cached in "grouprecom.json", or from a
 * loadGroupAround request when that cache is empty. The adapter holds group ids, and each row's
 * TripMember is looked up in GroupCache. Replies tagged "GroupAround" arrive either as
 * TripNoticeResult with group objects or as TripMessageResult with ids, and both rebuild the
 * adapter. Owner and account replies only redraw it. Search messages filter the cached ids or
 * query the server again, and tapping a row opens the group home or starts a join task, depending
 * on the group type.
 */
package com.belrovia.android.fleet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.activity.GroupHomeActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripMessageResult;
import com.belrovia.android.api.TripNoticeResult;
import com.belrovia.android.api.TripOwnerResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.HeaderButtonPosition;
import com.easemob.cdyy.activity.ContactAddActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的群
 * 
 * 
 */
public class GroupsAround extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private GroupListAdapter adapter;
	SwipeRefreshLayout swipeLayout;
	private SearchBar refreshHelper;

	/**
	 * 过滤群
	 * 
	 * @param content
	 * @return
	 */
	private static List filterGroups(String content) 
	{
		List allDatas = GroupCache.getInstance().loadIdList("grouprecom.json");
		
		try {
			// Empty text, a missing or empty id list, or any exception returns the full cached
			// list.
			if (!TextUtils.isEmpty(content) && allDatas != null
					&& allDatas.size() > 0) {
				// 过滤后的集合
				List filterDatas = new ArrayList();
				String keyword = content.toLowerCase();

				for (int i = 0, y = allDatas.size(); i < y; i++) {
					long uid = ((Long) allDatas.get(i)).longValue();
					TripMember item = GroupCache.getGroupById(uid);
					// Ids with no cached group are skipped rather than kept.
					if( item == null )
						continue;

					TripUser owner = UserManager.getUser(item.ownerId);
					String ndisplay = item
							.getDisplayName() == null ? "" : item
							.getDisplayName().toLowerCase();
					String nusername = item
							.getNickName() == null ? "" : item
							.getNickName().toLowerCase();

					// The id is matched as text, so keyword "12" matches group 3120 because "3120"
					// contains "12".
					String groupId = "" + item.id;

					String topdisplay = "";
					String topusername = "";
					// Without a cached owner, both owner strings stay empty, so only the group id
					// and display name can match.
					if( owner != null ) {
						topdisplay = owner.getDisplayName() == null ? ""
								: owner.getDisplayName().toLowerCase();
						topusername = ApiClient.userCardLabel(owner) == null ? ""
								: ApiClient.userCardLabel(owner)
										.toLowerCase();

					}

					if (groupId.indexOf(keyword) >= 0
							|| ndisplay.indexOf(keyword) >= 0
							|| topusername.indexOf(keyword) >= 0
							|| topdisplay.indexOf(keyword) >= 0) {
						filterDatas.add(uid);
					}
				}

				return filterDatas;
			}
		} catch (Exception e) {
		}
		return allDatas;
	}
	
	
	// 同步数据源
	private void notifyAdapter()
	{
		// Before any list is shown the adapter is null, and redraw requests are ignored.
		if( adapter != null )
			adapter.notifyDataSetChanged();
	}

	private void showGroups(List data) {
		// A new adapter is built each time, so filtered and server lists fully replace the shown
		// one.
		adapter = new GroupListAdapter(this, data);
		listView.setAdapter(adapter);
	}

	/**
	 * onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any resultCode other than 101 finishes this screen. For example, a started screen closed
		// without setResult returns RESULT_CANCELED, which is 0, and this screen closes with it.
		if (resultCode != 101) {
			finish();
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();

		if (listView != null) {
			listView.setOnItemClickListener(this);
			swipeLayout.setOnRefreshListener(this);
		}
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void initViews() {

		super.initViews();
		headerBar().setTitle("申请加入");
		headerBar().setButtonImage(HeaderButtonPosition.right, 0);

		listView = (ListView) findViewById(R.id.list);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout_group_aroud);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		// 刷新辅助
		refreshHelper = new SearchBar(this);
	}

	/**
	 * onClickTitleRightButton
	 */
	@Override
	public void onClickTitleRightButton(View v)
	{
		if (AppUtils.checkLogin()) {
			// 去车队创建页面
			Intent intent = new Intent(this, FleetCreate.class);
			// Started for a result so that onActivityResult decides whether this screen stays.
			startActivityForResult(intent, 0);
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 触发事件
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 刷新的时候，会触发此接口
	 */
	@Override
	public void onRefresh() {
		
		if (AppUtils.checkLogin()) {
			// 清除搜索关键字
			refreshHelper.clearSearch();
			// Refresh clears the search text and asks for the groups again with a null keyword.
			ApiClient.getInstance().loadGroupAround(null);
		}
	}

	/**
	 * 当点击列表项的时候，会调用此接口
	 */
	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		
		if (AppUtils.checkLogin()) {

			// Adapter items are boxed group ids. The full group comes from GroupCache, so an
			// uncached id shows an error toast.
			long groupId = (Long) this.adapter.getItem((int) id);
			TripMember trip = GroupCache.getGroupById(groupId);
			if (trip == null)
				this.showCustomToast("数据有误");
			else {
				if( trip.isGroupType() )
				{
					GroupHomeActivity.start(this, trip.id);
				}
				else
				{
					String username = trip.emGroupId;
					Intent intent = new Intent(this, ContactAddActivity.class);
					// Non-group types go to JoinGroupTask on a new thread, which also receives a
					// ContactAddActivity intent and the group.
					new Thread(new JoinGroupTask(this, username, intent, trip))
							.start();
				}
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 请求响应
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onServerResponse(BaseResult responseResult) {
		super.onServerResponse(responseResult);

		// The extra message "GroupAround" tells these replies apart from the same result types
		// sent for other requests.
		if (responseResult instanceof TripNoticeResult && "GroupAround".equals(responseResult.getExtraMessage()) )
		{
			TripNoticeResult result = (TripNoticeResult)responseResult;			
			runOnUiThread(new RefreshGroupsRunnable(this));
			dismissLoadingDialog();

			if (result.isSuccess()) 
			{
				List data = result.groups;
				List nlist = new ArrayList<Long>();
				// Null entries are skipped, so the list holds only ids of groups present in the
				// reply.
				for (int i = 0, y = data.size(); i < y; i++) {
					TripMember group = (TripMember) data.get(i);
					if( group != null ) {
						nlist.add(group.id);
					}
						
				}

				adapter = new GroupListAdapter(this, nlist);
				listView.setAdapter(adapter);
					
			} else {
				this.showCustomToast("数据有误");
			}
		}
		else if ( responseResult instanceof TripMessageResult  && "GroupAround".equals(responseResult.getExtraMessage()) )
		{
			TripMessageResult result = (TripMessageResult)responseResult;			
			runOnUiThread(new RefreshGroupsRunnable(this));
			dismissLoadingDialog();

			if (result.isSuccess()) 
			{
				// This reply already carries ids, so it goes straight to showGroups.
				showGroups(result.ids);
			} else {
				this.showCustomToast("数据有误");
			}
		}				
		else if (responseResult instanceof TripOwnerResult) 
		{
			TripOwnerResult result = (TripOwnerResult)responseResult;			
			
			if (result.isSuccess()) 
			{
				// Rows are redrawn with the existing adapter instead of a new one.
				notifyAdapter();
			}
		} 
		else if (responseResult instanceof TripAccountResponse) 
		{
			TripAccountResponse result = (TripAccountResponse)responseResult;			
			if (result.isSuccess()) {
				notifyAdapter();
			}
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.bolaa.ichehi.R.layout.activity_group_list);
		initViews();

		initEvents();

		List groups = GroupCache.getInstance().loadIdList("grouprecom.json");
		// Cached ids are shown without any network request. Only an empty or missing cache
		// triggers loadGroupAround.
		if (groups != null && groups.size() > 0)
		{
			showGroups(groups);
		}
		else
		{
			ApiClient.getInstance().loadGroupAround(null);
			
			// adapter is still null here, so the count reads 0 and the loading dialog depends only
			// on network availability.
			if( ApiClient.getInstance().isNetworkAvailable() && (adapter==null ? 0 : adapter.getCount()) == 0 )
				this.showLoadingDialog(R.string.data_processing);
		}

	}

	@Override
	protected void onHandlerMessage(Message msg) {

		switch (msg.what) {
		case MSG_QUERY:
		{
			String content = null;
			if (msg.obj instanceof String) {
				content = (String) msg.obj;
			}

			// arg1 equal to 1001 sends the text to the server under a loading dialog. Any other
			// value filters the cached ids with filterGroups.
			if (1001 == msg.arg1) {
				
				this.showLoadingDialog(R.string.data_processing);
				ApiClient.getInstance().loadGroupAround(content);
				
			} else {
				showGroups(filterGroups(content));
			}
		}
			break;
		}
	}
}
