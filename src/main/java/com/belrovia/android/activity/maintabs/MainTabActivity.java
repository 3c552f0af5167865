/*
 * Hosts the app's five bottom tabs (homepage, moments, contacts, chat history, profile), each
 * backed by its own child activity, and recolours the tab indicators whenever the selection
 * changes. onCreate registers contact, connection and group listeners with the chat SDK. onDestroy
 * removes the connection and group listeners and resets SessionConflictManager. Between onStart
 * and onStop the activity listens for ApiClient responses, which can reveal the new-friends tip.
 * Chat events refresh the chat list on the UI thread and raise a notification only while the
 * screen is not in front. SessionConflictManager is told about creation, resume, stop, state
 * saving and new intents.
 */
package com.belrovia.android.activity.maintabs;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripBaseWithTimeout;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.fleet.SessionConflictManager;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.HandyTextView;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.activity.ChatHistoryActivity;
import com.easemob.cdyy.activity.ContactListActivity;
import com.easemob.cdyy.db.InviteMessgeDao;
import com.easemob.cdyy.db.UserDao;
import com.easemob.cdyy.domain.InviteMessage;
import com.easemob.cdyy.domain.User;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.HanziToPinyin;

public class MainTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener, ServerResponseListener, EMEventListener {

	/**
	 * Set in onCreate and returned by getInstance; the static helpers below take the activity as a
	 * parameter instead of reading this field.
	 */
	private static MainTabActivity instance = null;
	/**
	 * When true, onStart adds FLAG_SECURE to the window.
	 */
	private boolean fullScreen = false;
	private TabHost tabHost;

	/**
	 * The tip on the moments tab indicator; the code here only makes it visible and never hides it
	 * again.
	 */
	private View newFriendsTip;

	/**
	 * Both badge views stay null until onCreate finds them, which is why updateNewFriendsBadge and
	 * refreshContactsBadge check for null first.
	 */
	HandyTextView chatTipsView = null;
	HandyTextView contactTipsView = null;
	/**
	 * Starts true, so onStop saves the users on every stop unless this is cleared.
	 */
	private boolean autoClearBadge = true;

	/**
	 * Unregistered in onDestroy inside a try block, so any exception from that call, such as the
	 * receiver never having been registered, is ignored.
	 */
	private BroadcastReceiver receiver;

	public static MainTabActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance and the session manager are set up before the layout, so getInstance works
		// as soon as the tabs start their child activities.
		instance = this;
		SessionConflictManager.getInstance().setActivity(this);
		SessionConflictManager.getInstance().checkSessionState(savedInstanceState);
		setContentView(R.layout.activity_maintabs);

		// Tabs are added in a fixed order (0 homepage, 1 moments, 2 contacts, 3 chat, 4 profile);
		// selectContactsTab relies on contacts being at index 2.
		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Each indicator layout must contain an rll_homepage RelativeLayout whose child at index
		// 1, if present, is a HandyTextView, because updateTabColors casts both.
		View view1 = inflater.inflate(R.layout.common_bottombar_tab_homepage, null);
		TabHost.TabSpec spec1 = tabHost.newTabSpec(TriptListActivity.class.getName()).setIndicator(view1);
		spec1.setContent(new Intent(this, HomepageActivity.class));
		tabHost.addTab(spec1);

		View view2 = inflater.inflate(R.layout.common_bottombar_tab_moment, null);
		newFriendsTip = view2.findViewById(R.id.tab_moment_tips);
		TabHost.TabSpec spec2 = tabHost.newTabSpec(MomentsListActivity.class.getName()).setIndicator(view2);
		spec2.setContent(new Intent(this, MomentsListActivity.class));
		tabHost.addTab(spec2);
		
		View view3 = inflater.inflate(R.layout.common_bottombar_tab_contacts, null);
		contactTipsView = (HandyTextView) view3.findViewById(R.id.tab_contacts_tips);
		TabHost.TabSpec spec3 = tabHost.newTabSpec(ContactListActivity.class.getName()).setIndicator(view3);
		spec3.setContent(new Intent(this, ContactListActivity.class));
		tabHost.addTab(spec3);

		View view5 = inflater.inflate(R.layout.common_bottombar_tab_chat, null);
		// The chat tab's unread badge; updateNewFriendsBadge toggles it.
		chatTipsView = (HandyTextView) view5.findViewById(R.id.tab_chat_tips);
		TabHost.TabSpec spec5 = tabHost.newTabSpec(ChatHistoryActivity.class.getName()).setIndicator(view5);
		spec5.setContent(new Intent(this, ChatHistoryActivity.class));
		tabHost.addTab(spec5);

		View view6 = inflater.inflate(R.layout.common_bottombar_tab_profile, null);
		TabHost.TabSpec spec6 = tabHost.newTabSpec(MyHomeActivity.class.getName()).setIndicator(view6);
		spec6.setContent(new Intent(this, MyHomeActivity.class));
		tabHost.addTab(spec6);

		// Colours the tab that is current after setup (index 0) before any tab change fires
		// onTabChanged.
		updateTabColors( tabHost );

		// The DAO must exist before the contact listener is registered, because
		// notifyNewInviteMessage saves through activity.inviteMessgeDao.
		inviteMessgeDao = new InviteMessgeDao(this);
		userDao = new UserDao(this);
		// 注册一个联系人变化的监听
		EMContactManager.getInstance().setContactListener(new ContactChangeListener(this));
		
		// 注册一个监听连接状态的listener
		connectionListener = new ConnectionStateListener(this);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		// 注册群聊相关的listener
		groupChangeListener = new GroupChangeListener(this);
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);
	}

	/**
	 * Kept in fields so that onDestroy removes the same instances that onCreate added; the null
	 * checks there cover an activity whose onCreate never reached these lines.
	 */
	private ConnectionStateListener connectionListener = null;
	private GroupChangeListener groupChangeListener = null;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

	}

	@Override
	protected void onDestroy() {
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		}
		if (groupChangeListener != null) {
			EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
		}
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		SessionConflictManager.getInstance();
		// Clears the manager's static state when the tab host goes away.
		SessionConflictManager.reset();

		super.onDestroy();
	}
	
	/**
	 * 监听事件
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		// All three handled events refresh the chat list; only a new message also goes to the
		// notifier, and only while visible is false.
		switch (event.getEvent()) {
		case EventNewMessage: {

			EMMessage message = (EMMessage) event.getData();
			// 提示新消息
			if(HXSDKHelper.getInstance().getNotifier()!=null && !visible)
			{
				HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
			}
			refreshChatList(); 
			break;
		}
		case EventOfflineMessage:
		{
			refreshChatList(); 
			break;
		}
		case EventConversationListChanged:
		{
			refreshChatList(); 
		break;
		}
		default:
			break;
		} 
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An EXITAPP extra of true closes the tab host; any other new intent is handed to the
		// session manager to check its flags.
		if (intent.getBooleanExtra("EXITAPP", false)) {
			finish();
		}else{
			SessionConflictManager.getInstance().checkIntentFlags();
		}      
	}

	/**
	 * 更新tab颜色
	 * 
	 * @param mTabHost
	 */
	private void updateTabColors(TabHost mTabHost) {
		// For example, with tab 2 current, indicator 2 gets the orange background and orange text,
		// and indicators 0, 1, 3 and 4 get the normal background and white text.
		final int count_tabs = mTabHost.getTabWidget().getChildCount();
		for (int i = 0; i < count_tabs; i++) {
			// The text view may be absent and is null-checked, but the RelativeLayout is used
			// without a check.
			final View homepageView = ((RelativeLayout) mTabHost.getTabWidget()
					.getChildAt(i).findViewById(R.id.rll_homepage))
					.getChildAt(1);
			RelativeLayout relativelayout = (RelativeLayout) mTabHost
					.getTabWidget().getChildAt(i)
					.findViewById(R.id.rll_homepage);
 
			if (mTabHost.getCurrentTab() == i) {
				relativelayout.setBackgroundColor(getResources().getColor(
						R.color.homePageOrangeMenuBg));
				if (homepageView != null)
					((HandyTextView) homepageView).setTextColor(getResources()
							.getColor(R.color.homePageOrangeMenuColor));
			} else {
				relativelayout.setBackgroundColor(getResources().getColor(
						R.color.homePageMenuBg));
				if (homepageView != null)
					((HandyTextView) homepageView).setTextColor(getResources()
							.getColor(R.color.white));
			}
		}
	}

	/**
	 * 根据用户名创建联系人并设置首字母
	 */
	static User buildUser(String username) {
		// Takes the header letter from the pinyin of the nick's first character, uppercased. A
		// nick starting with a digit, or one whose letter falls outside a to z, gets "#". The
		// item_new_friends entry gets an empty header. The username must be non-null, and the nick
		// must be non-empty, or charAt(0) throws.
		User user = new User();
		user.setUsername(username);
		String nick;
		if (!TextUtils.isEmpty(user.getNick())) {
			nick = user.getNick();
		} else {
			nick = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else {
			if (!Character.isDigit(nick.charAt(0))) {
				user.setHeader(HanziToPinyin.getInstance().get(nick.substring(0, 1)).get(0).target
						.substring(0, 1).toUpperCase());
				char firstLetter = user.getHeader().toLowerCase().charAt(0);
				if (firstLetter >= 'a' && firstLetter <= 'z') {
					return user;
				}
			}
			user.setHeader("#");
		}
		return user;
	}

	/**
	 * 设置联系人的首字母
	 */
	static void setUserHeader(String username, User user) {
		// Applies the same header rules as buildUser to an existing user. The special-entry test
		// uses the username argument, while the nick is read from the user.
		String nick;
		if (!TextUtils.isEmpty(user.getNick())) {
			nick = user.getNick();
		} else {
			nick = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else {
			if (!Character.isDigit(nick.charAt(0))) {
				user.setHeader(HanziToPinyin.getInstance().get(nick.substring(0, 1)).get(0).target
						.substring(0, 1).toUpperCase());
				char firstLetter = user.getHeader().toLowerCase().charAt(0);
				if (firstLetter >= 'a' && firstLetter <= 'z') {
					return;
				}
			}
			user.setHeader("#");
		}
	}

	/**
	 * 保存邀请消息并提示新的好友申请
	 */
	static void notifyNewInviteMessage(MainTabActivity activity, InviteMessage message, boolean playTone) {
		// Saves the invite and marks the item_new_friends contact as unread. The contact list must
		// hold that entry, or get returns null and the next line throws.
		activity.inviteMessgeDao.saveMessage(message);
		User user = EM.i().getContactList().get("item_new_friends");
		// The unread count works as a flag: 0 becomes 1, and a count already at 1 or more stays
		// unchanged.
		if (user.getUnreadMsgCount() == 0) {
			user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
		}
		if (playTone) {
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(null);
		}
		activity.refreshContactsBadge();
		ContactListActivity.refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getApplication();
		// A session that is not logged in is logged out, the tab host is finished and the main
		// screen is restarted as the root.
		if (!BaseApplication.isLoggedIn())
		{
			((BaseApplication)getApplication()).logout(true);
			MainTabActivity.instance.finish();
			BaseActivity.enterMainAsRoot(this);
		}
		else
		{
			if(((BaseApplication) getApplication()).hasHeartBeatFlag())
					newFriendsTip.setVisibility( View.VISIBLE );
			// Set only on the logged-in branch; onStop clears it, and onEvent reads it to decide
			// whether to notify.
			visible = true;
			SessionConflictManager.getInstance().onActivityResume();
		}
	}

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			// Session state is written before super so that it is in the bundle that onCreate
			// later passes to checkSessionState.
			SessionConflictManager.getInstance().saveState(outState);
			super.onSaveInstanceState(outState);
		}

	@Override
	public void onServerResponse(BaseResult result) {
		if( result instanceof TripBaseWithTimeout ) {
	        TripBaseWithTimeout apiUserResult = (TripBaseWithTimeout) result;
            // The new-friend tip needs a successful T106 result with at least one item and code
            // 1.
            if( apiUserResult.isSuccess() && "T106".equals(apiUserResult.getExtraMessage()) ) {
                // The inner test repeats the T106 check and also requires at least one item and a
                // group code of 1.
                int newRequestCount = apiUserResult.memberGroup.items.size();
                if( "T106".equals( apiUserResult.getExtraMessage() ) && newRequestCount > 0
                    && 1 == apiUserResult.memberGroup.code ) {
                    newFriendsTip.setVisibility( View.VISIBLE );
                }
            }
        }
        else if( result instanceof TripRequestResult) {
            // A successful heartbeat shows the tip only while the application's heartbeat flag is
            // set.
            TripRequestResult apiUserResult = (TripRequestResult) result;
            if( apiUserResult.isSuccess()
                && "HeartBeat".equals( apiUserResult.getExtraMessage() )
                && ((BaseApplication)getApplication()).hasHeartBeatFlag() ) {
                newFriendsTip.setVisibility( View.VISIBLE );
            }

        }
	}

	@Override
    public void onStart() {
        super.onStart();
        // Paired with unregisterListener in onStop, so server responses reach this activity only
        // while it is started.
        ApiClient.createInstance().registerListener( this );
		if (fullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
    }

	@Override
	public void onStop() {
		ApiClient.createInstance().unregisterListener(this);
		SessionConflictManager.getInstance().onActivityPause();
		// Cleared here so that messages arriving after the stop go to the notifier.
		visible = false;
        if (autoClearBadge ) {
            UserManager.getInstance().saveUsers();
        }

		super.onStop(); 
	}

	/** 当前界面是否处于前台 */
	private boolean visible;

	/**
	 * Package-private and created in onCreate, so the static helpers can reach them through the
	 * activity.
	 */
	UserDao userDao;
	InviteMessgeDao inviteMessgeDao;

	/**
	 *启用从服务器获取群组
	 */
	public static void fetchGroupsFromServer() {
		// Each of the three fetches is asynchronous; its result is handled by the callback object
		// passed in, not here.
		HXSDKHelper.getInstance().asyncFetchGroupsFromServer(
				new GroupsSyncCallback()
		);
	}

	/**
	 * 启动从服务器获取联系人数据
	 */
	static void fetchContactsFromServer() {
		HXSDKHelper.getInstance().asyncFetchContactsFromServer(
				new ContactsSyncCallback() );
	}

	/**
	 * 启用从服务器黑名单同步
	 */
	static void fetchBlackListFromServer() {
		HXSDKHelper.getInstance().asyncFetchBlackListFromServer(
				new BlacklistSyncCallback()
		);
	}

	/**
	 * 刷新聊天列表
	 */
	private void refreshChatList(){
		// Posted to the UI thread so the refresh runs there whichever thread delivers the SDK
		// event.
		runOnUiThread(new ChatHistoryRefreshRunnable(MainTabActivity.this));
	}

	/**
	 * 启动联系人视图
	 */
	public final void selectContactsTab() {
		// The explicit recolour also covers the case where tab 2 is already current, because
		// setCurrentTab then fires no change callback.
		tabHost.setCurrentTab(2);
		updateTabColors(tabHost);
	}
	
	
	/**
	 * 更新消息Tip数目
	 */
	public final void updateNewFriendsBadge() {
		if (null == chatTipsView) return;
		SessionConflictManager.getInstance();
		// The chat badge follows the manager's unread count; INVISIBLE keeps the badge's space in
		// the layout.
		if (SessionConflictManager.getUnreadMsgCount() > 0) {
			chatTipsView.setVisibility(View.VISIBLE);
		} else {
            chatTipsView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 更新通讯录Tips
	 */
	public final void refreshContactsBadge() {
		if (null == contactTipsView) return;
		// Does nothing before onCreate has found the view; otherwise it posts the update to the UI
		// thread.
		runOnUiThread(new ContactsBadgeRunnable(this));
	}

	@Override
	public void onTabChanged(String tabId) {
		updateTabColors(tabHost);
		
	}
}
