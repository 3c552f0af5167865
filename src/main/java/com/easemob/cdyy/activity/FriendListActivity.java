/*
 * Hosts a friend list fragment and exposes the live instance through a static accessor, so any
 * code can show, hide or set the text of the fragment's error banner. The static tip methods post
 * messages to a handler, which looks the instance up again when each message runs and drops it if
 * the instance or the banner views are not there yet. The header's right button clears the friend
 * cache and requests the user profile again, and onServerResponse then stops the spinners and
 * redraws the list when the sync succeeds.
 */
package com.easemob.cdyy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripSyncBase;
import com.belrovia.android.util.FriendCache;
import com.belrovia.android.view.HeaderButtonPosition;
import com.easemob.cdyy.EM;

public class FriendListActivity extends BaseActivity {

	// constants
	private static final int MSG_TIPS_SHOW = 1;
	private static final int MSG_TIPS_HIDE = 2;
	private static final int MSG_TIPS_SET = 3;
	protected static final String TAG = "ChatHistActivity";
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive, and
	 * every static entry point checks it first.
	 */
	private static FriendListActivity _instance = null;
	FriendListFragment friendListFragment;

	public static FriendListActivity i() {
		return _instance;
	}

	/**
	 * Reads the instance through i() rather than the enclosing object, so messages delivered after
	 * onDestroy find null and do nothing.
	 */
	private Handler _handler = new Handler() {
		public void handleMessage(Message msg) {
			if (FriendListActivity.i() == null
					|| FriendListActivity.i().friendListFragment == null
					|| FriendListActivity.i().friendListFragment.errorItem == null) {
				return;
			}
			switch (msg.what) {
			case MSG_TIPS_SHOW:
				FriendListActivity.i().friendListFragment.errorItem
						.setVisibility(View.VISIBLE);
				break;
			case MSG_TIPS_HIDE:
				FriendListActivity.i().friendListFragment.errorItem
						.setVisibility(View.GONE);
				break;
			case MSG_TIPS_SET:
				FriendListActivity.i().friendListFragment.errorText
						.setText(msg.arg1);
				break;
			}
		}
	};

	@Override
	protected void initEvents() {
	}

	protected void init() {
	}

	private void initView() {
		initViews();
	};

	/**
	 * Posts SHOW before SET on the same handler, so the banner becomes visible and then gets its
	 * text, in that order.
	 */
	public static void setErrorTips(int msgId) {
		if (FriendListActivity.i() != null) {
			showErrorTips(true);
			Message msg = new Message();
			msg.what = MSG_TIPS_SET;
			msg.arg1 = msgId;
			i()._handler.sendMessage(msg);
		}
	}

	public static void showErrorTips(boolean show) {
		if (i() == null || i()._handler == null) {
			return;
		}
		Message msg = new Message();
		if (show) {
			msg.what = MSG_TIPS_SHOW;
		} else {
			msg.what = MSG_TIPS_HIDE;
		}
		i()._handler.sendMessage(msg);
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (headerBar() != null) {
			headerBar().setButtonImage(HeaderButtonPosition.right, 0);
			headerBar().setTitle((CharSequence) "好友列表");
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Published before the fragment is added, so the tip calls made below, and the handler,
		// can reach this instance.
		_instance = this;
		setContentView(R.layout.activity_chat_history);
		initViews();
		friendListFragment = new FriendListFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
				friendListFragment).commit();
		friendListFragment.init();
		if (!EM.i().isLogined()) {
			setErrorTips(R.string.em_noconn_tips);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only if it still points here, so a newer instance that has already
		// replaced it stays reachable.
		if (_instance == this) {
			_instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClickTitleRightButton(View v) {
		FriendCache.getInstance().clear();
		ApiClient.getInstance().loadUserProfile("" + app().getCurrentUserId());
	}

	@Override
	public void onServerResponse(BaseResult result) {
		if (active()) {
			if (result instanceof TripSyncBase) {
				TripSyncBase ts = (TripSyncBase) result;
				endRefresh(true, 0);
				friendListFragment.onLoadEnd();
				if (ts.isSuccess()) {
					this.refresh();
				}
			}
		}
	}

	public void refresh() {
		friendListFragment.refresh();
	}
}
