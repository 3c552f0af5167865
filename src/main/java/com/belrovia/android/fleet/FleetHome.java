/*
 * Shows the user's groups as a pull-to-refresh list and reacts to login, network and
 * chat-connection state. Group ids come from the cached "groupmy.json" file in initViews and on
 * new-message events, and from server results tagged "GroupMy". Each update goes through
 * showGroups, which sorts the ids and builds a new adapter. updateStatus, updateErrorBar and
 * updateEmptyTip redraw the header, the error bar and the empty tip from the current state.
 * onCreate must call initContentView before initViews and initEvents, because both use listView.
 */
package com.belrovia.android.fleet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.activity.maintabs.MyActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripMessageResult;
import com.belrovia.android.api.TripNoticeResult;
import com.belrovia.android.api.TripOwnerResult;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.adapter.SimpleGridAdapter;
import com.belrovia.android.dialog.GridDialog;
import com.belrovia.android.popupwindow.CommonEditPopupWindow;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.view.CancelListener;
import com.belrovia.android.view.CardRefreshListView;
import com.belrovia.android.view.GuideHelper;
import com.belrovia.android.view.HeaderButtonPosition;
import com.belrovia.android.view.LoadMoreListener;
import com.belrovia.android.view.RefreshListener;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.activity.EMSettingActivity;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FleetHome extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, CancelListener, LoadMoreListener, RefreshListener {
	public RelativeLayout errorItem;
	public TextView errorMsg;
	private CardRefreshListView listView;
	private FleetHomeAdapter adapter;
	private Button loginButton;
	private View tipsView;

	/**
	 * The bar is shown only while the network is up and the app is logged in. A positive message
	 * id wins over the chat-connection check, and a chat login failure overrides both. Example: id
	 * 0, a connected chat manager and no login error fall through to hiding the bar.
	 */
	private void updateErrorBar(int canNotOperateMsgId) {
		if (ApiClient.getInstance().isNetworkAvailable() && app().isLoggedIn()) {
			boolean shown = false;
			if (ExtraKeys.isPositive(canNotOperateMsgId)) {
				showCtrl(this.errorItem, true);
				this.errorMsg.setText(canNotOperateMsgId);
				shown = true;
			} else {
				if (!EMChatManager.getInstance().isConnected()) {
					showCtrl(this.errorItem, true);
					this.errorMsg.setText(R.string.em_conn_err);
					shown = true;
				}
			}
			// This runs even after a message was shown above, so a chat login failure replaces
			// that earlier text.
			if (EM.i().loginError()) {
				if (!EM.i().isLogined()) {
					showCtrl(this.errorItem, true);
					this.errorMsg.setText(R.string.em_login_err);
					return;
				}
			}
			if (shown) {
				return;
			}
		}
		showCtrl(this.errorItem, false);
	}

	CommonEditPopupWindow popup;
	private GroupItemMenuListener menuListener;
	/**
	 * Builds a new GridDialog for a cached group and reuses one GroupItemMenuListener across
	 * calls. The call does nothing if the id is not positive or the group is not cached.
	 */
	private void showGroupMenu(long groupId) {
		if (ExtraKeys.isPositive(groupId)) {
			TripMember group = GroupCache.getGroupById(groupId);
			if (group != null) {
				// A dialog exists only after the listener has been created below, so here only the
				// listener's target group is updated.
				if (actionDialog != null) {
					menuListener.groupId = groupId;
					actionDialog = null;
				}
				if (menuListener == null) {
					menuListener = new GroupItemMenuListener(FleetHome.this);
					menuListener.groupId = groupId;
				}
				String groupName = group.getDisplayName();
				actionDialog = new GridDialog(FleetHome.this);
				actionDialog.setTitle(groupName);
				// 8 is View.GONE, which hides the dialog's buttons.
				actionDialog.setButtonVisibility(8);

				menuItems.clear();
				menuItems.add("退出本组");
				menuItems.add("消息");
				menuItems.add("组员列表");
				menuItems.add("修改组名");
				if (group != null) {
					// Only the owner gets the fifth, password item, so the list has four or five
					// labels.
					if (group.isOwner()) {
						menuItems.add("修改密码");
					}
				}
				SimpleGridAdapter groupItems = new SimpleGridAdapter(FleetHome.this, menuItems);
				// Icons are listed in the same order as the labels added above.
				groupItems.setResIds(new int[] { R.drawable.ic_group_logout, R.drawable.ic_message, R.drawable.ic_members, R.drawable.ic_group_name,R.drawable.ic_group_pwd});
				actionDialog.setAdapter(groupItems);
				actionDialog.setItemClickListener(menuListener);
				actionDialog.show();
			}
		}
	}

	/**
	 * Boxed Long ids of the user's groups. showGroups sorts this list in place, and setGroupList
	 * may replace it with the caller's own list object.
	 */
	List groupIds = new ArrayList();
	/**
	 * When positive, a successful "GroupName" result reloads this group's info.
	 */
	long editingGroupId = 0;
	GridDialog actionDialog = null;
	private ArrayList menuItems = new ArrayList();

	/**
	 * Null input is ignored, so the previous ids stay. Otherwise the given list is adopted as is
	 * and displayed.
	 */
	private void setGroupList(List ids) {
		if (ids != null) {
			groupIds = ids;
			showGroups(groupIds);
		}
	}

	// Returns the cached group only if it is one of the listed groups.
	TripMember findMyGroup(long groupId) {
		if (groupIds != null && groupIds.size() != 0) {
			for (int i = 0; i < groupIds.size(); i++) {
				long id = (Long) groupIds.get(i);
				if (id == groupId) {
					return GroupCache.getGroupById(id);
				}
			}
			return null;
		}
		return null;
	}

	void showDataError() {
		showCustomToast(R.string.data_err);
	}

	/**
	 * Removes only the first matching id, then redraws. A null or empty list skips the refresh.
	 */
	void removeGroupId(long groupId) {
		if (groupIds != null && groupIds.size() != 0) {
			for (int i = 0; i < groupIds.size(); i++) {
				if (((Long) groupIds.get(i)).longValue() == groupId) {
					groupIds.remove(i);
					break;
				}
			}
			refreshList();
		}
	}

	/**
	 * Works before showGroups has created an adapter, since only the notify is skipped then. The
	 * empty tip is always recomputed.
	 */
	final void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		updateEmptyTip();
	}

	private void startRefreshing() {
		if (AppUtils.checkLogin()) {
			listView.startRefreshing();
		}
	}

	private void stopRefreshing() {
		// Ends both the pull-to-refresh and the load-more indicators.
		listView.onRefreshComplete();
		listView.setLoadingMore(false);
	}

	protected void initContentView() {
		setContentView(R.layout.activity_fleet_home);
		listView = (CardRefreshListView) findViewById(R.id.list);
	}

	/**
	 * Does nothing unless both the app and the chat service are logged in, so the displayed list
	 * stays unchanged otherwise. Each successful call builds a fresh adapter over the sorted list.
	 */
	protected void showGroups(List groups) {
		if (BaseApplication.getInstance().isLoggedIn() && EM.i().isLogined()) {
			Collections.sort(groups, new ConversationTimeComparator(this));
			adapter = new FleetHomeAdapter(this, groups);
			listView.setAdapter(adapter);
		}
	}

	protected final void showGuide() {
		new GuideHelper(this, new int[] { R.drawable.guide1, R.drawable.guide2 }).showNextGuide();
		// Stores 2, and initViews shows the guide only while the stored value is below 2, so the
		// guide appears once.
		AppPrefs.sharedInstance().put("GUIDE" + "FleetHome", 2);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		if (listView != null) {
			// Load more is disabled, which matches the empty onLoadMore.
			listView.disableLoadMore();
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
			listView.setRefreshListener(this);
			listView.setScrollInfo(this);
			listView.setLoadMoreListener(this);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		headerBar().setButtonImage(HeaderButtonPosition.nameicon, R.drawable.logo_title);
		headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.ic_title_more);
		headerBar().setButtonImage(HeaderButtonPosition.middle, R.drawable.tab_setting_bg);
		if (BaseApplication.getInstance().isLoggedIn()) {
			headerBar().setButtonImage(HeaderButtonPosition.r1, R.drawable.ic_profile);
			headerBar().setButtonImage(HeaderButtonPosition.r2, R.drawable.ic_fleet_in);
		} else {
			headerBar().setButtonImage(HeaderButtonPosition.r1, R.drawable.ic_profile_logout);
			headerBar().setButtonImage(HeaderButtonPosition.r2, 0);
		}
		GroupCache.getInstance();
		// listView was already set by initContentView, so showGroups can attach an adapter here.
		setGroupList(GroupCache.readGroupIds("groupmy.json"));
		loginButton = (Button) findViewById(R.id.btn_main_login);
		tipsView = findViewById(R.id.tv_main_tips);
		popup = new CommonEditPopupWindow(this);
		errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
		errorMsg = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		if (AppPrefs.sharedInstance().getInt("GUIDE" + "FleetHome") < 2) {
			showGuide();
		}
	}

	protected long lastBackPress = 0;

	/**
	 * Closes the first shown popup in this order: title menu, group menu, edit popup. With none
	 * shown, a second press within 1000 ms sends the task to the back without finishing the
	 * activity. Since lastBackPress starts at 0, the first press only shows the toast. Example:
	 * presses at t=0 and t=800 exit; at t=0 and t=1500 the second press shows the toast again and
	 * restarts the window.
	 */
	@Override
	public void onBackPressed() {
		if (titleMorePopup != null && titleMorePopup.isShowing()) {
			titleMorePopup.dismiss();
		} else if (actionDialog != null && actionDialog.isShowing()) {
			actionDialog.dismiss();
		} else if (popup != null && popup.isShowing()) {
			popup.dismiss();
		} else {
			long now = System.currentTimeMillis();
			if ((now - lastBackPress) <= 1000L) {
				moveTaskToBack(false);
			} else {
				showCustomToast("再一次退出");
				lastBackPress = now;
			}
		}
	}

	private static boolean canOperate() {
		return AppUtils.checkLogin();
	}

	public void onCLickFleetAround(View view) {
		if (canOperate()) {
			startActivity(GroupsAround.class);
		}
	}

	public void onCLickFleetCreate(View view) {
		if (canOperate()) {
			startActivity(FleetCreate.class);
		}
	}

	/**
	 * Opens the same GroupsAround screen as the around and R2 buttons.
	 */
	public void onCLickFleetLogin(View view) {
		if (canOperate()) {
			startActivity(GroupsAround.class);
		}
	}

	@Override
	public void onCancel() {
		this.listView.onRefreshComplete();
	}

	public void onClickAvatar(View view) {
		Object tag = view.getTag();
		// The tag must be a String group id. Other tags, and ids that
		// ExtraKeys.isNotEmptyAndNotZero rejects, are ignored.
		if (tag != null && tag instanceof String) {
			String aid = (String) tag;
			if (ExtraKeys.isNotEmptyAndNotZero(aid)) {
				ChatActivity.openGroup(this, aid);
			}
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.rl_error_item:
				// Tapping the error bar shows the connection tip and posts MSG_APP_EM_LOGIN_ERR to
				// the application.
				updateErrorBar(R.string.em_conn_tips);
				app().sendMessage(MSG_APP_EM_LOGIN_ERR);
				break;
		}
	}

	public void onClickGroupMore(View view) {
		if (canOperate()) {
			Object gid = view.getTag();
			// The view tag must be a Long group id; anything else is ignored.
			if (gid != null && gid instanceof Long) {
				long groupId = (Long) gid;
				if (ExtraKeys.isPositive(groupId)) {
					showGroupMenu(groupId);
				}
			}
		}
	}

	/**
	 * The view is not read, so onHandlerMessage can pass null. The loading dialog shows even when
	 * hasLoginTime is true, but loginWithSaved runs only when it is false.
	 */
	public void onClickLogin(View view) {
		showLoadingDialog(R.string.logining);
		if (!app().hasLoginTime()) {
			BaseApplication.getInstance().loginWithSaved();
		}
	}

	@Override
	public void onClickTitleLeftButton(View view) {
	}

	@Override
	public void onClickTitleMiddleButton(View view) {
		EMSettingActivity.open(this);
	}

	@Override
	public void onClickTitleR1Button(View view) {
		// There are three cases: a pending login only shows a toast, a logged-out state starts the
		// saved login, and a logged-in state opens MyActivity.
		if (app().hasLoginTime()) {
			showCustomToast(R.string.logining);
		} else {
			if (!app().isLoggedIn()) {
				showLoadingDialog(R.string.logining);
				BaseApplication.getInstance().loginWithSaved();
			} else {
				startActivity(new Intent(this, MyActivity.class));
			}
		}
	}

	@Override
	public void onClickTitleR2Button(View view) {
		if (canOperate()) {
			startActivity(GroupsAround.class);
		}
	}

	/**
	 * Rebuilt on every right-button tap. onBackPressed dismisses the latest one first.
	 */
	FleetMorePopupWindow titleMorePopup;

	@Override
	public void onClickTitleRightButton(View view) {
		// 120 dp converted to pixels, for example 360 px at density 3.0.
		int menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
		titleMorePopup = new FleetMorePopupWindow(this, this, menuWidth);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Placed at the button's screen position, shifted down by 48 raw pixels rather than dp.
		titleMorePopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + 48);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SessionConflictManager.getInstance().checkSessionState(savedInstanceState);
		initContentView();
		initViews();
		initEvents();
		// A login already in progress is shown with the loading dialog.
		if (app().hasLoginTime()) {
			showLoadingDialog(R.string.logining);
		}
	}

	@Override
	protected void onDestroy() {
		SessionConflictManager.getInstance().reset();
		super.onDestroy();
	}

	@Override
	protected void onHandlerMessage(Message msg) {
		switch (msg.what) {
			case MSG_LOGIN_STATUS:
				if (!app().isLoggedIn()) {
					app();
				}
				updateStatus();
				break;
			// When the network is available while logged out and no login is pending, the saved
			// login is started.
			case MSG_NET_STATUS:
				if (ApiClient.getInstance().isNetworkAvailable()) {
					if (!app().isLoggedIn()) {
						if (!app().hasLoginTime()) {
							onClickLogin(null);
						}
					}
				}
				updateStatus();
				break;
			case MSG_EM_TIPS:
				// Only positive tip ids are shown; zero is ignored here.
				if (ExtraKeys.isPositive(msg.arg1)) {
					updateErrorBar(msg.arg1);
				}
				break;
			case MSG_EM_CONN_STATUS:
				// Passing 0 lets updateErrorBar decide from the chat connection and login state
				// alone.
				updateErrorBar(0);
				break;
			case MSG_EM_NEWMSG:
				// Reloads ids from the cache file, so a new message can reorder the list through
				// the comparator in showGroups.
				GroupCache.getInstance();
				setGroupList(GroupCache.readGroupIds("groupmy.json"));
				updateEmptyTip();
				break;
			default:
				super.onHandlerMessage(msg);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int index, long id) {
		boolean enter = true;
		// Logged-out users are sent to MyActivity instead of into the group.
		if (!app().isLoggedIn()) {
			showCustomToast("请设置个人昵称");
			startActivity(MyActivity.class);
			enter = false;
		}
		if (enter) {
			// The item is fetched by the row id cast to int, not by position. A group missing from
			// GroupCache shows a retry toast instead of opening.
			long groupId = (Long) adapter.getItem((int) id);
			if (GroupCache.getGroupById(groupId) == null) {
				showCustomToast("数据未准备好，请重试");
			} else {
				openFleet(groupId);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView arg0, View arg1, int index, long id) {
		if (canOperate()) {
			long groupId = (Long) adapter.getItem((int) id);
			// Returns true whenever the id is positive, even if showGroupMenu then finds no cached
			// group.
			if (ExtraKeys.isPositive(groupId)) {
				showGroupMenu(groupId);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		// stopRefreshing is called only from onServerResponse for "GroupMy" results, or by
		// onCancel ending the refresh.
		if (AppUtils.checkLogin()) {
			ApiClient.getInstance().loadGroupMyDetails();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionConflictManager.getInstance().onActivityResume();
		// An empty list triggers a refresh, but a null list does not.
		if (groupIds != null && groupIds.size() == 0) {
			startRefreshing();
		}
		updateStatus();
		refreshList();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Forwarded so the list view can track scrolling itself.
		listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	@Override
	public void onServerResponse(BaseResult response) {
		super.onServerResponse(response);
		if (response instanceof TripNoticeResult && "GroupMy".equals(response.getExtraMessage())) {
			TripNoticeResult nr = (TripNoticeResult) response;
			stopRefreshing();
			dismissLoadingDialog();
			// Both branches end the refresh and dismiss the dialog first, so the spinner never
			// stays on after a "GroupMy" reply.
			if (nr.isSuccess() && nr.groups != null) {
				List groups = ((TripNoticeResult) response).groups;
				if (groups != null) {
					// Refills the existing list object rather than replacing it, then rebuilds the
					// adapter from it.
					groupIds.clear();
					for (TripMember group : (List<TripMember>) groups) {
						groupIds.add(group.id);
					}
					showGroups(groupIds);
				}
			} else {
				showCustomToast(R.string.data_err);
			}
			updateEmptyTip();
		} else if (response instanceof TripMessageResult && "GroupMy".equals(response.getExtraMessage())) {
			TripMessageResult tmr = (TripMessageResult) response;
			stopRefreshing();
			dismissLoadingDialog();
			if (tmr.isSuccess()) {
				// A null ids list leaves the current ids in place.
				setGroupList(tmr.ids);
			} else {
				showCustomToast(R.string.data_err);
			}
			updateEmptyTip();
		} else if (response instanceof TripOwnerResult) {
			if (((TripOwnerResult) response).isSuccess()) {
				refreshList();
			}
		} else if (response instanceof ApiConfig) {
			ApiConfig ac = (ApiConfig) response;
			dismissLoadingDialog();
			// A successful config load starts the group refresh.
			if (ac.isSuccess()) {
				startRefreshing();
			}
		} else if (response instanceof TripAccountResponse) {
			if (((TripAccountResponse) response).isSuccess()) {
				refreshList();
			}
		} else if (response instanceof TripRequestResult) {
			if ("GroupName".equals(response.getExtraMessage())) {
				showResMsg((TripRequestResult) response, "修改完成", "修改组名未成功");
				if (((TripRequestResult) response).isSuccess()) {
					if (popup != null) {
						popup.dismiss();
					}
					// After a successful rename, the group's info is reloaded so the new name can
					// reach the cache.
					if (ExtraKeys.isPositive(editingGroupId)) {
						ApiClient.getInstance().loadGroupInfo(editingGroupId);
					}
				}
			} else if ("GroupPwd".equals(response.getExtraMessage())) {
				showResMsg((TripRequestResult) response, "修改完成", "修改组密码未成功");
				if (((TripRequestResult) response).isSuccess()) {
					if (popup != null) {
						popup.dismiss();
					}
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void updateStatus() {
		// Returns before the superclass update if the header is not built yet.
		if (headerBar() == null) {
			return;
		}
		super.updateStatus();
		if (LocationTracker.getInstance().isValid()) {
			headerBar().setTitle(getString(R.string.app_name));
		} else {
			headerBar().setTitle(getString(R.string.yy_noloc));
		}
		if (BaseApplication.getInstance().isLoggedIn()) {
			headerBar().setButtonImage(HeaderButtonPosition.r1, R.drawable.ic_profile);
			showCtrl(loginButton, false);
			headerBar().setButtonImage(HeaderButtonPosition.r2, R.drawable.ic_fleet_in);
		} else {
			headerBar().setButtonImage(HeaderButtonPosition.r1, R.drawable.ic_profile_logout);
			headerBar().setButtonImage(HeaderButtonPosition.r2, 0);
			if (!app().hasLoginTime()) {
				showCtrl(loginButton, true);
			}
			updateEmptyTip();
		}

		// This check runs after the location check, so a missing network replaces the location
		// title.
		if (!ApiClient.getInstance().isNetworkAvailable()) {
			headerBar().setTitle("网络未连接");
		}
		// Refreshes only when online, logged in and the list shows no rows.
		if (ApiClient.getInstance().isNetworkAvailable()) {
			if (BaseApplication.getInstance().isLoggedIn()) {
				if (listView != null && listView.getCount() == 0) {
					startRefreshing();
				}
			}
		}
		updateErrorBar(0);

		app();
		app();
	}

	private void updateEmptyTip() {
		// Shows the tip only when there are no ids, no login is pending and the user is logged in.
		// Example: logged in with zero groups shows it, while logged out hides it.
		if (groupIds == null || groupIds.size() == 0) {
			if (!app().hasLoginTime()) {
				if (app().isLoggedIn()) {
					showCtrl(tipsView, true);
					return;
				}
			}
		}
		showCtrl(tipsView, false);
	}
}
