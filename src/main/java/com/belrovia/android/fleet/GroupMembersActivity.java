/*
 * Lists the members of one fleet group, given by the "groupid" intent extra, and lets the user
 * search, refresh, kick members out and invite others. onCreate shows the cached members at once
 * and asks the server only when the network is up and nothing was shown. Search messages either
 * filter the cache locally or query the server, and pull-to-refresh and a successful kick both
 * reload the list. onServerResponse rebuilds the adapter from a TripDetailResponse for this group
 * and only redraws it for account updates.
 */
package com.belrovia.android.fleet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripStamp;
import com.belrovia.android.api.TripDetailResponse;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.CancelListener;
import com.belrovia.android.view.CardRefreshListView;
import com.belrovia.android.view.HeaderButtonPosition;
import com.belrovia.android.view.LoadMoreListener;
import com.belrovia.android.view.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersActivity extends BaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, CancelListener,
		LoadMoreListener, RefreshListener 
{
	private CardRefreshListView listView;
	private GroupMembersAdapter adapter;
	private SearchBar refreshHelper;
	/**
	 * Read from the intent in onCreate, and member responses for other groups are dropped by
	 * comparing against it.
	 */
	long groupId;
	/**
	 * Null when the group is not cached, which leaves the title unchanged, no members loaded and
	 * the invite button doing nothing.
	 */
	TripMember group;

	/**
	 * 过滤组员
	 * 
	 * @param content
	 * @return
	 */
	private List filterMembers(String content) {

		// 获取缓存的车队组员
		List allDatas = GroupCache.getInstance().getFleetMembers(groupId);

		// The whole cached list is returned unchanged when the text is empty, when the cache is
		// null or empty, or when anything in the loop throws.
		try {
			if (!TextUtils.isEmpty(content) && allDatas != null
					&& allDatas.size() > 0) {
				// 过滤后的集合
				List filterDatas = new ArrayList<TripStamp>();
				// Lower-casing makes "Ab" and "ab" the same keyword, and matchesUser receives it
				// in that form.
				String keyword = content.toLowerCase();

				for (int i = 0, y = allDatas.size(); i < y; i++) {
					
					TripStamp item = (TripStamp) allDatas.get(i);
					// Members whose user is not found by UserManager are left out of the filtered
					// list.
					TripUser user = UserManager.getUser(item.userId);
					if (user != null) {
						// 判断用户是否匹配关键字
						if (AppUtils.matchesUser(user, keyword)) {
							filterDatas.add(item);
						}
					}
				}

				return filterDatas;
			}
		} catch (Exception e) 
		{
		}
		return allDatas;
	}
	
	
	public static void start(Context context, long groupId)
	{
		Intent intent = new Intent(context, GroupMembersActivity.class);
		intent.putExtra("groupid", groupId);
		context.startActivity(intent);
	}

	/**
	 * 显示组员
	 * 
	 * @param datas
	 */
	private void showMembers(List datas) {
		// A null list empties the current adapter if one exists. Any other list, even an empty
		// one, gets a fresh adapter.
		if (datas == null) {
			if (adapter != null) {
				adapter.clear();
			}
		} else {
			adapter = new GroupMembersAdapter(this, this, datas);
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();

		if (listView != null) {
			// Load-more stays disabled, so onLoadMore has nothing to do and only refresh reloads
			// data.
			listView.disableLoadMore();
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(this);
			listView.setRefreshListener(this);
			listView.setScrollInfo(this);
			listView.setLoadMoreListener(this);
		}
	}

	/**
	 * 初始化视图
	 */
	@Override
	protected void initViews() {

		super.initViews();
		headerBar().setTitle("组员");
		
		headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.ic_car_in);

		listView = (CardRefreshListView) findViewById(R.id.list);

		// 刷新辅助
		refreshHelper = new SearchBar(this);
	}

	/**
	 * 取消时结束刷新
	 */
	@Override
	public void onCancel() {
		// Stops the refresh indicator without waiting for a server reply.
		listView.onRefreshComplete();
	}

	/**
	 * 踢出组员
	 * 
	 * @param v
	 */
	public void onClickKeepOut(View v) {

		if (AppUtils.checkLogin()) {

			Object tag = v.getTag();
			if (tag != null) {
				// A tag that is not a Long leaves userId null, which is looked up as user 0.
				Long userId = null;
				if (tag instanceof Long) {
					userId = (Long) tag;
				}

				TripUser user = UserManager.getUser(userId == null ? 0
						: userId.longValue());
				if (user != null) {
					String displayname = user.getDisplayName();
					String message = String.format("确认踢出 %s？", displayname);
					// The dialog names the user by display name, and ConfirmClickListener receives
					// the user object.
					new ConfirmDialog(this, "确认", message, "是", "否 ",
							new ConfirmClickListener(this, user)).show();
				}
			}
		}
	}

	@Override
	public void onClickTitleRightButton(View v) {
		// Invites are keyed by the group's emGroupId, so nothing opens when the group was not
		// cached.
		if (group != null) {
			UsersToInviteActivity.start(this, group.emGroupId);
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 触发事件
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 当点击列表项的时候，会调用此接口
	 */
	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
		
	}

	/**
	 * 当滚动的时候，会调用此接口
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The activity is the list's scroll listener, so it passes scroll positions on to the list
		// view itself.
		listView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	/**
	 * 当滚动状态发生变化的时候，会调用此接口
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 刷新的时候，会触发此接口
	 */
	@Override
	public void onRefresh() {
		
		// The search is cleared and members reloaded with a null keyword only when checkLogin
		// passes.
		if (AppUtils.checkLogin()) {
			// 清除搜索关键字
			refreshHelper.clearSearch();
			
			// 刷新用户列表
			ApiClient.getInstance().loadGroupMembersById(groupId, null);
		}
	}
	
	/**
	 * 加载更多的时候，会触发此接口
	 */
	@Override
	public void onLoadMore() {
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 请求响应
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onServerResponse(BaseResult r) 
	{
		super.onServerResponse(r);
		
		// The tripId check drops member lists of other groups, which would otherwise replace this
		// one.
		if (r instanceof TripDetailResponse && ((TripDetailResponse) r).tripId == groupId) 
		{
			TripDetailResponse result = (TripDetailResponse)r;
			
			// Both refresh and load-more states end before the result is checked, so a failure
			// also stops the spinner.
			listView.onRefreshComplete();
			listView.setLoadingMore(false);

			dismissLoadingDialog();

			if (result.isSuccess()) 
			{
				showMembers(result.members);
			} else {
				this.showCustomToast("数据有误");
			}
		} 
		else if (r instanceof TripAccountResponse) 
		{
			TripAccountResponse result = (TripAccountResponse)r;
			// After a successful account response, rows are redrawn from the same list rather than
			// rebuilt.
			if (result.isSuccess()) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
		else if ( r instanceof TripRequestResult  && "GroupKeepOut".equals(r.getExtraMessage()) )
		{
			showResMsg(r, null, null);
			
			// After a kick, the search is cleared and the list reloaded. startRefreshing shows the
			// indicator that the matching TripDetailResponse later ends.
			if (r.isSuccess()) 
			{
				refreshHelper.clearSearch();
				ApiClient.getInstance().loadGroupMembersById(groupId, null);
				listView.startRefreshing();
			}		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order is layout, then initViews, then initEvents, because initEvents wires listeners
		// only when initViews has found the list.
		setContentView(com.bolaa.ichehi.R.layout.activity_user_list);

		initViews();

		initEvents();

		groupId = getIntent().getLongExtra("groupid", 0);

		group = GroupCache.getGroupById(groupId);
		if (group != null) {
			headerBar().setTitle(group.getDisplayName() + " 的组员");
			
			showMembers(GroupCache.getInstance().getFleetMembers(groupId)); 
			
			// When the network is up and the cache gave no rows, the members are requested under a
			// loading dialog. A TripDetailResponse of this group dismisses it.
			if( ApiClient.getInstance().isNetworkAvailable() && (adapter==null ? 0 : adapter.getCount()) == 0 ) {
				this.showLoadingDialog(R.string.data_processing);
				ApiClient.getInstance().loadGroupMembersById(groupId, null);
			}
		}

	}

	@Override
	protected void onHandlerMessage(Message msg) {

		switch (msg.what) {
		case MSG_QUERY:
			
			String content = null;
			// The search text rides in msg.obj, and anything else leaves it null.
			if (msg.obj instanceof String) {
				content = (String) msg.obj;
			}

			// arg1 equal to 1001 sends the text to the server under a loading dialog. Any other
			// value filters the cache locally; for example, the text "li" keeps only members whose
			// user matches "li".
			if (1001 == msg.arg1) {
				
				this.showLoadingDialog(R.string.data_processing);
				ApiClient.getInstance().loadGroupMembersById(groupId, content);
				
			} else {
				showMembers(filterMembers(content));
			}
			break;

		default:
			break;
		}
	}

}
