/*
 * Hosts the chat-history tab. It adds a ChatAllHistoryFragment to the layout and turns handler
 * messages about login, network, messaging-server connection and new messages into list refreshes
 * and header-title updates. A static instance is set in onCreate and cleared in onDestroy. Other
 * code uses it through the static error-tip methods, whose MSG_TIPS messages are handled in
 * onHandlerMessage to change the fragment's error row. The header's right button opens a menu that
 * marks everything read or clears all chats, and the left button opens the SOS window.
 */
package com.easemob.cdyy.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.activity.SosPopupWindow;
import com.belrovia.android.activity.maintabs.MainTabActivity;
import com.belrovia.android.activity.maintabs.TabItemActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripJoinResult;
import com.belrovia.android.api.TripOwnerResult;
import com.belrovia.android.popupwindow.BasePopupWindow;
import com.belrovia.android.popupwindow.ChatHistoryListener;
import com.belrovia.android.popupwindow.ChatHistoryPopupWindow;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.util.GeoUtils;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.util.SysIniManager;
import com.belrovia.android.view.HandyTextView;
import com.belrovia.android.view.HeaderButtonPosition;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.db.InviteMessgeDao;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ChatHistoryActivity extends TabItemActivity implements ChatHistoryListener {
	
	protected static final String TAG = "ChatHistActivity";

	/**
	 * Null until the first onCreate and again after the current instance is destroyed, so every
	 * static helper checks it before use.
	 */
	private static ChatHistoryActivity _instance = null;
	
	private ChatAllHistoryFragment chatHistoryFragment;
	TextView mLocModeLine1;
	TextView mLocModeLine2;
	SosPopupWindow mMoreWindow;
	private int mWidthAndHeight;
	private ChatHistoryPopupWindow mPopupWindow;
	/**
	 * True only between onResume and onStop; read through isOnShow.
	 */
	private boolean mOnShow = false;

	private final static int MSG_TIPS_SHOW = 1;
	private final static int MSG_TIPS_HIDE = 2;
	private final static int MSG_TIPS_SET = 3;


	/**
	 * Collects the user names first and deletes only after the loop over the conversation map
	 * ends. For each user it drops the conversation and that user's invite messages, then
	 * refreshes the list and the badge.
	 */
	final void clearChat() {
		Hashtable<String, EMConversation> convs = EMChatManager.getInstance().getAllConversations();
		List<String> users = new ArrayList<String>(10);
		for (EMConversation conv : convs.values()) {
			users.add(conv.getUserName());
		}
		for (String username : users) {
			EMChatManager.getInstance().deleteConversation(username);
			new InviteMessgeDao(this).deleteMessage(username);
		}
		refresh();
		updateUnreadLabel();
	}
	
	public static ChatHistoryActivity getInstance() {
		return _instance;
	}

	private void initView() {
		initViews();
		// A size of 120 dp in pixels, used for both sides of the square popup; at a density of 2.0
		// this gives 240 px.
		mWidthAndHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
		mPopupWindow = new ChatHistoryPopupWindow(this, mWidthAndHeight, mWidthAndHeight);
		mPopupWindow.setListener(this);
	}
	
	public static boolean isOnShow() {
		// Reports false when no instance exists.
		return null == getInstance() ? false: getInstance().mOnShow;
	}

	/**
	 * Posts a show message before the text message, so the error row becomes visible and then gets
	 * the text for resource id errorTips; MSG_TIPS_SET ignores ids of zero or below.
	 */
	public static void setErrorTips(int errorTips) {
		if (null != getInstance()) {
			showErrorTips(true);
			Message msg = new Message();
			msg.what = MSG_TIPS_SET;
			msg.arg1 = errorTips;
			getInstance().sendHandlerMessage(msg);
		}
	}

	public static void showErrorTips(boolean show) {
		if (null != getInstance()) {
			Message msg = new Message();
			msg.what = (show) ? MSG_TIPS_SHOW : MSG_TIPS_HIDE;
			getInstance().sendHandlerMessage(msg);
		}
	}

	/**
	 * Builds a new menu on every call, 120 dp wide, and places it at the parent's on-screen left
	 * edge, 48 raw pixels below the parent's top.
	 */
	private void showTitleMoreMenu(View parent) {
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
		_title_more_menu = new TitleMoreMenu(this, this, w, ViewGroup.LayoutParams.WRAP_CONTENT);
		int[] locs = new int[2];
		parent.getLocationOnScreen(locs);
		_title_more_menu.showAtLocation(parent, Gravity.NO_GRAVITY,
				locs[0], locs[1] + 48);
	}
	
	private TitleMoreMenu _title_more_menu;
	/**
	 * Popup with a mark-read row and a clear-all row, inflated from listview_more_menu_item.
	 */
	class TitleMoreMenu extends BasePopupWindow implements OnClickListener {
		
		private HandyTextView mHtvMessageRead;
		private HandyTextView mHtvAllClear;
		ChatHistoryActivity activity; 

		@Override
		public void init() {
			
		}

		@Override
		public void initViews() {
			mHtvMessageRead = (HandyTextView) findViewById(R.id.htm_message_read);
			mHtvAllClear = (HandyTextView) findViewById(R.id.htm_all_clear);
		}

		@Override
		public void initEvents() {
			mHtvMessageRead.setOnClickListener(this);
			mHtvAllClear.setOnClickListener(this);
		}

		public TitleMoreMenu(ChatHistoryActivity act, Context context, int w,
				int h) {
			super(LayoutInflater.from(context).inflate(
					R.layout.listview_more_menu_item, null), w, h);
			activity = act;
			setAnimationStyle(R.style.Popup_Animation_Alpha);
		}

		/**
		 * Every click, handled or not, ends by dismissing the menu.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.htm_message_read:
				Hashtable<String, EMConversation> convs = EMChatManager
						.getInstance().getAllConversations();
				for (int j = 0; j < 2; j++) {
					for (EMConversation conv : convs.values()) {
						conv.resetUnsetMsgCount();
					}
				}
				activity.refresh();
				activity.updateUnreadLabel();

				break;
			case R.id.htm_all_clear:
				// clearChat runs later from the dialog's listener, so the menu is already
				// dismissed when the clearing happens.
				ConfirmDialog cdlg = new ConfirmDialog(activity, "提示",
						"确认清空？", "确认", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								activity.clearChat();
							}
						});
				cdlg.show();
				break;
			}
			dismiss();
		}
	}

	private void updateLocMode() {
	}

	private void updateLocMode_OBSOLOTE() {
		if (mLocModeLine1 != null && mLocModeLine2 != null) {
			mLocModeLine1.setTextColor(Color.WHITE);
			if (2 == LocationTracker.getInstance().mode) {
				if (LocationTracker.getInstance().isValid() && 0.0F < LocationTracker.getInstance().getSpeed()) {
					mLocModeLine1.setTextColor(getResources().getColor(R.color.vi));
					int speed = (int) LocationTracker.getInstance().getSpeed();
					mLocModeLine1.setText((speed < 0 ? 0 : speed) + " km/h");
				} else if (LocationTracker.getInstance().isValid()) {
					mLocModeLine1.setText(GeoUtils.accuracyDescription((int) LocationTracker.getInstance().getRadius()));
				} else {
					mLocModeLine1.setText(R.string.locmode_positioning);
				}
			} else if (1 == LocationTracker.getInstance().mode) {
				mLocModeLine1.setText(GeoUtils.accuracyDescription((int) LocationTracker.getInstance().getRadius()));
			} else {
				mLocModeLine1.setTextColor(Color.GRAY);
				mLocModeLine1.setText(R.string.locmode_noposition);
			}
			mLocModeLine2.setText(LocationTracker.getInstance().getAddress());
		}
	}

	/**
	 * Resets unread counts only for group conversations; one-to-one conversations keep theirs.
	 */
	public void clearShowMsg() {
		Hashtable<String, EMConversation> convs = EMChatManager.getInstance().getAllConversations();
		for (EMConversation conv : convs.values()) {
			if (conv.isGroup()) {
				conv.resetUnsetMsgCount();
			}
		}
	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void initEvents() {
	}

	/**
	 * The left nav button opens the SOS window, and the right button shows the more-menu image.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		
		if (headerBar() != null) {
			headerBar().setButtonVisible(HeaderButtonPosition.left, true);
			headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.ic_title_more);
			headerBar().setTitle((CharSequence) getString(R.string.chat));
			((ImageButton)headerBar().findView(R.id.nav_left_btn)).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showMoreWindow(v);
				}	
			});
		}			
		
		// These stay null if the layout has no such views.
		mLocModeLine1 = (TextView) findViewById(R.id.loc_mode_line1);
        mLocModeLine2 = (TextView) findViewById(R.id.loc_mode_line2);
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the popup first and leaves the activity only when no popup is showing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			return;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the views and the fragment are created, so static calls made during creation,
		// such as setErrorTips below, reach this instance.
		_instance = this;
		setContentView(R.layout.activity_chat_history);
		
		initView();

		chatHistoryFragment = new ChatAllHistoryFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, chatHistoryFragment).commit();
		// Calls init on the fragment straight after queuing the add transaction.
		chatHistoryFragment.init();
		
	    // Shows the no-connection tip when the messaging login has not completed.
	    if (!EM.i().isLogined()) {
			setErrorTips(R.string.em_noconn_tips);
	    }
	}
	
	@Override
	protected void onHandlerMessage(Message msg) {
		switch (msg.what) {
		case MSG_TIPS_SHOW:
			if (null != getInstance()) {
				getInstance().chatHistoryFragment.errorItem.setVisibility(View.VISIBLE);
			}
			break;

		case MSG_TIPS_HIDE:
			if (null != getInstance()) {
				getInstance().chatHistoryFragment.errorItem.setVisibility(View.GONE);
			}
			break;

		case MSG_TIPS_SET:
			if (msg.arg1 > 0 && null != getInstance()) {
				getInstance().chatHistoryFragment.errorText.setText(msg.arg1);
			}
			break;

		case MSG_LOC_STATUS:
			break;

		case MSG_LOGIN_STATUS:
			if (!app().isLoggedIn()) {
				app();
			}
			if (app().isLoggedIn()) {
				refresh();
			}
			updateStatus();
			break;

		case MSG_NET_STATUS:
			// When the network is back and no login has been made or attempted, logs in again with
			// the saved credentials.
			if (ApiClient.getInstance().isNetworkAvailable()) {
				if (!app().isLoggedIn()) {
					if (!app().hasLoginTime()) {
						BaseApplication.loginWithSaved();
					}
				}
			}
			updateStatus();
			break;

		case MSG_EM_TIPS:
			// arg1 is used as a string resource id, and only positive values are applied.
			if (ExtraKeys.isPositive((long) msg.arg1))
				setErrorTips(msg.arg1);
			break;
			
		case MSG_EM_CONN_STATUS:
			updateStatus();
			if (app().isLoggedIn()) {
				refresh();
			}
			break;
			
		case MSG_EM_NEWMSG:
			refresh();
			break;

		default:
			super.onHandlerMessage(msg);
			break;
		}
	}

	@Override
	public void onClickTitleRightButton(View v) {
		showTitleMoreMenu(v);
	}

	@Override
	public void onClickTitleMiddleButton(View v) {
        showMoreWindow(v);
	}
	
	@Override
	public void onClear(View v) {
		// do nothing for ChatHist
	}

	@Override
	public void onReadAll(View v) {
	}
	
	public void onClickMoreMenu(View v) {
		showTitleMoreMenu(v);
	}

	public void onClickContact(View v) {
       	MainTabActivity.getInstance().selectContactsTab();
	}

	public void showMoreWindow(View aBindHost) {
		// With the SOS switch off, shows a not-supported toast; with a null or empty SOS number
		// list, shows nothing.
		if (!SysIniManager.getInstance().isSosSwitchOn()) {
			showCustomToast("暂不支持");
			return;
		}
		
		List<String> tel = SysIniManager.getInstance().getSosList();
		if (null != tel && 0 != tel.size()) {
			// The window is created and sized once, then reused with the current number list.
			if (null == mMoreWindow) {
				mMoreWindow = new SosPopupWindow(this);
				mMoreWindow.updateSize();
			}
			mMoreWindow.show(aBindHost, tel);
		}
	}

	public void onClickSOS(View v) {
		showMoreWindow(v);
	}

	@Override
	public void onServerResponse(BaseResult rs) {
		// Responses that arrive while the activity is not active are ignored.
		if (active()) {
			if (rs instanceof TripAccountResponse) {
				TripAccountResponse response = (TripAccountResponse) rs;
				if (response.isSuccess() && null != response.account)
					refresh();
			} else if (rs instanceof TripOwnerResult) {
				TripOwnerResult response = (TripOwnerResult) rs;
				if (response.isSuccess() && null != response.group && 0 < response.group.getRole()) {
					refresh();
				}
			} else if (rs instanceof TripJoinResult) {
				TripJoinResult response = (TripJoinResult) rs;
				String msg = response.getExtraMessage();
				// Only join results tagged "GroupSOS" are handled. A success with a group id opens
				// that group's chat; anything else shows the response's message.
				if ("GroupSOS".equals(msg)) {
					dismissLoadingDialog();
					if (response != null && response.isSuccess() && response.group != null && !TextUtils.isEmpty(response.group.emGroupId)) {
						ChatActivity.openGroup(this, response.group.emGroupId);
					} else {
						showResMsg(response, null, null);
					}
				}
			}
		}
	}

	@Override
	protected void updateStatus() {
		// The network check runs last, so with no network the title shows the offline text.
		if (headerBar() != null) {
			// Does nothing when there is no header bar. Otherwise the title is the chat title when
			// the location is valid and the no-location text when it is not.
			super.updateStatus();
			if (LocationTracker.getInstance().isValid()) {
				headerBar().setTitle((CharSequence) getString(R.string.chat));
			} else {
				headerBar().setTitle((CharSequence) getString(R.string.yy_noloc));
			}
			if (!ApiClient.getInstance().isNetworkAvailable()) {
				headerBar().setTitle((CharSequence) "网络未连接");
			}
			app();
			app();
		}
	}
	
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_error_item:
			// Tapping the error row swaps in the connecting tip before MSG_APP_EM_LOGIN_ERR is sent to the
			// application.
			setErrorTips(R.string.em_conn_tips);
			// MSG_APP_EM_LOGIN_ERR is sent through the application's message handling.
			app().sendMessage(MSG_APP_EM_LOGIN_ERR);
			break;
		default:
			break;	
		}	
	}

	public void onClickContactAvatar(View v) {
		
	}

	@Override 
    public void onStop() {
		// Marks the screen as no longer shown, so isOnShow reports false.
		mOnShow = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if it still points here, so a newer instance created
		// before this one is destroyed stays registered.
		if (_instance == this) {
			_instance = null;
		}
		super.onDestroy();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	
		// Re-runs the fragment's init on every resume, not just at creation.
		if (null != chatHistoryFragment) {
			chatHistoryFragment.init();
		}

        mOnShow = true;
    }

	/**
	 * No-op until onCreate has created the fragment.
	 */
	public void refresh() {
		if(chatHistoryFragment!=null){
			chatHistoryFragment.refresh();
		}
	}

	public void updateUnreadLabel() {
		// Relies on MainTabActivity having a live instance.
		MainTabActivity.getInstance().updateNewFriendsBadge();
	}
}
