/*
 * Runs the fleet map screen for one group, showing team members, their online state and the group
 * chat's latest message. onCreate builds the views, wires events, loads the group state and starts
 * a PeriodicRefreshTask thread. Taps on the fleet status, the prev/next arrows and the title
 * buttons call ApiClient, GroupCache and other screens. Replies come back through
 * onServerResponse, which closes the loading dialog, reloads group info, finishes the screen or
 * shares a map link. onResume and onStop register and unregister the chat listener and window
 * flags, and the volume keys work as push-to-talk through VoiceUtils.
 */
package com.belrovia.android.fleet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.activity.GroupHomeActivity;
import com.belrovia.android.activity.SettingLocationActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripLocation;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripStatusResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.HeadsetPlugReceiver;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.util.TrackManager;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.HeaderButtonPosition;
import com.belrovia.android.view.RCImageView;
import com.belrovia.android.view.RadarView;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.cdyy.DemoHXSDKHelper;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.activity.GroupClubDetailActivity;
import com.easemob.cdyy.utils.CommonUtils;
import com.easemob.cdyy.utils.VoiceUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.List;

public class TeamMapActivity extends TeamBaseActivity implements EMEventListener {

	/**
	 * Set by selectGroup to the online or offline drawable, depending on the selected group's
	 * isOnline().
	 */
	private ImageView fleetStatus;

	private ImageView locTypeIcon;

	private ImageView fleetMembersOpen;

	/**
	 * Scan starts on first load and when going online. It pauses when data is refreshed or the
	 * group goes offline, and stops in onDestroy.
	 */
	private RadarView radarView;

	/**
	 * fleetNext and fleetPrev are visible only under the rule in nextRotation.
	 */
	private ImageView fleetNext;

	private ImageView fleetPrev;

	private TextView fleetSimulate;

	/**
	 * Shown by startPlayback and hidden by stopPlayback; tapping it stops playback with a toast.
	 */
	private TextView playbackTips;

	private View speakerView;

	TextView pttTips;

	/**
	 * Created in loadGroupState only when a current group exists, so it can stay null; the key
	 * handlers check for null before using it.
	 */
	private VoiceUtils voiceUtils;
	private RCImageView lastMsgAvatar;
	private TextView lastMessage;

	/**
	 * A null message, or one CommonUtils cannot render, shows the placeholder text. The avatar
	 * changes only when the sender id is non-empty, so a null message leaves the previous avatar
	 * in place.
	 */
	private void showLastMessage(EMMessage msg) {
		String from = null;
		if (msg != null) {
			from = msg.getFrom();
			Spannable messageSp = CommonUtils.getMessage(this, msg, false);
			if (messageSp != null) {
				lastMessage.setText(messageSp);
			} else {
				lastMessage.setText("暂无消息");
			}
		} else {
			lastMessage.setText("暂无消息");
		}

		if (!TextUtils.isEmpty(from)) {
			TripUser user = UserManager.getUserById(from);
			if (user != null) {
				ApiClient.getInstance().showImage(user.avatarUrl,
						lastMsgAvatar, R.drawable.default_avatar,
						R.drawable.default_avatar);
			} else {
				lastMsgAvatar.setImageResource(R.drawable.default_avatar);
			}
		}
	}

	/**
	 * Only a group whose isOnline() is true may step through members. Returns true only when a new
	 * member id was chosen and the map was refreshed.
	 */
	private boolean recreateMap(boolean dirNext) {
		boolean retval = false;

		// Playback stops even when the method then returns false.
		stopPlayback(false);

		TripMember group = GroupCache.getGroupById(GroupCache.getInstance()
				.getCurrentGroupId());
		if (null != group && group.isOnline()) {
		} else {
			return retval;
		}

		// Without a fleet list nothing can be stepped, so the method returns false.
		if (null == GroupCache.getInstance().getFleetUsers()) {
			return retval;
		}

		int count = GroupCache.getInstance().getFleetUserCount();
		// The followed member is found by matching this trip id against each TripLocation.userId in
		// fleet order.
		long tripId = TrackManager.getInstance().getTripId();
		int pos = -1;

		// Position of the neighbour of the currently followed member, wrapping around
		int i = 0;
		// For example, with count 3 and the followed member at index 2, next gives 0; at index 0,
		// previous gives 2. If no userId matches, pos stays -1.
		for (TripLocation loc : GroupCache.getInstance().getFleetUsers()) {
			if (loc.userId == tripId) {
				if (dirNext) {
					if (count - 1 <= i) {
						pos = 0;
					} else {
						pos = i + 1;
					}
				} else {
					if (i <= 0) {
						pos = count - 1;
					} else {
						pos = i - 1;
					}
				}
			}

			if (pos >= 0) {
				break;
			}

			i++;
		}

		// Skip members without a known position; fall back to the current user
		long id = 0;
		// The forward scan does not wrap around. With 4 entries and a start at 2, if entries 2 and
		// 3 both lack coordinates, the current user is followed.
		if (dirNext) {

			List<TripLocation> list = GroupCache.getInstance().getFleetUsers();
			if (pos < 0 || list.size() - 1 < pos) {
				pos = 0;
			}

			while (true) {
				if (pos >= list.size()) {
					id = app().getCurrentUserId();
					break;
				}

				TripLocation loc = list.get(pos);
				if (ExtraKeys.isNonZero(loc.latitude)
						&& ExtraKeys.isNonZero(loc.longitude)) {
					id = loc.userId;
					break;
				}

				pos++;
			}
		} else {
			List<TripLocation> list = GroupCache.getInstance().getFleetUsers();

			// When no match was found, the backward scan starts at the last entry and falls back
			// to the current user once it passes index 0.
			if (pos < 0) {
				pos = list.size() - 1;
			}

			while (true) {
				if (pos < 0) {
					id = app().getCurrentUserId();
					break;
				}

				TripLocation loc = list.get(pos);
				if (ExtraKeys.isNonZero(loc.latitude)
						&& ExtraKeys.isNonZero(loc.longitude)) {
					id = loc.userId;
					break;
				}

				pos--;
			}
		}

		// Only a positive id is persisted. It also turns on autoFollow, updates the focus button
		// and redraws the map, which is the only path that returns true.
		if (ExtraKeys.isPositive(id)) {
			GroupCache.getInstance().persistGroupId(id);
			this.autoFollow = true;
			showCtrl(focusMyCarButton, this.isSelfFocused());
			refreshMap();
			retval = true;
		}

		return retval;
	}

	String lastGroupId = null;

	/**
	 * This only toggles the GPS-pending icon. It is shown only while GPS is disabled, and it is
	 * called again on resume and on handler message MSG_LOC_STATUS.
	 */
	private void getGroupFromIntent() {
		if (LocationTracker.isGpsEnabled()) {
			showCtrl(locTypeIcon, false);
		} else {
			showCtrl(locTypeIcon, true);
			locTypeIcon.setImageResource(R.drawable.gps_pend);
		}
	}

	/**
	 * Both arrows are shown only when the current user owns the group and the fleet count is above
	 * zero; otherwise both are hidden. Runs after every marker refresh and every fleet status
	 * toggle.
	 */
	private void nextRotation() {
		boolean isAdmin = isCurrentGroupOwner();

		if (GroupCache.getInstance().getFleetUserCount() > 0 && isAdmin) {
			showCtrl(fleetNext, true);
			showCtrl(fleetPrev, true);
		} else {
			showCtrl(fleetNext, false);
			showCtrl(fleetPrev, false);
		}
	}

	@Override
	protected final void loadGroupState() {
		super.loadGroupState();

		// When the autoGPS preference is set, the tracker is not in GPS mode and GPS is disabled,
		// the user gets a toast asking them to turn GPS on.
		if (AppPrefs.sharedInstance().autoGPS()) {
			if (!LocationTracker.getInstance().isGpsMode()) {
				if (!LocationTracker.isGpsEnabled()) {
					showCustomToast("请开启GPS");
					if (LocationTracker.getInstance().isHighAccuracy()) {
					}
				} else {
					if (LocationTracker.getInstance().isHighAccuracy()) {
					}
				}
			}
		}

		// Starts the tracker with true when it is not in high accuracy and modeChanged is false.
		// onDestroy calls start(false) under the opposite accuracy check.
		if (!LocationTracker.getInstance().isHighAccuracy()
				&& !LocationTracker.getInstance().modeChanged) {
			LocationTracker.getInstance().start(true);
		}

		getGroupFromIntent();

		if (GroupCache.getInstance().getCurrentGroup() != null) {

			// A member not yet online in the group goes online and resyncs the fleet list on
			// load.
			if (!GroupCache.getInstance().getCurrentGroup().isOnline()) {
				ApiClient.getInstance().sendFleetOnline(
						GroupCache.getInstance().getCurrentGroupId(), true);

				GroupCache.getInstance().syncFleetUsers(
						GroupCache.getInstance().getCurrentGroupId(), true,
						true);
			}

			// The recorder is bound to the current group's emGroupId, and the large speaker view
			// sends its touches through TeamVoiceTouchListener.
			voiceUtils = new VoiceUtils(this, 2, GroupCache.getInstance()
					.getCurrentGroup().emGroupId);
			TeamVoiceTouchListener speakerListener = new TeamVoiceTouchListener(
					this, voiceUtils);
			speakerView.setOnTouchListener(speakerListener);

		}

	}

	@Override
	protected final void selectGroup(long id) {
		super.selectGroup(id);

		TripMember group = GroupCache.getGroupById(id);
		if (null != group && group.isOnline()) {
			fleetStatus.setImageResource(R.drawable.fleet_online);
		} else {
			fleetStatus.setImageResource(R.drawable.fleet_offline);
		}
	}

	@Override
	protected final void refreshMarkers(boolean getMemberOptions) {
		// nextRotation runs after the markers are redrawn, so the arrows follow the newest fleet
		// count and owner status.
		super.refreshMarkers(getMemberOptions);

		nextRotation();
	}

	@Override
	protected final void stopPlayback(boolean showToast) {
		super.stopPlayback(showToast);
		showCtrl(playbackTips, false);
	}

	boolean firstLoaded = false;

	/**
	 * Only starts the radar animation; onDataRefreshed pauses it again once data arrives.
	 */
	@Override
	protected final void onFirstLoad() {
		this.radarView.startScan();
	}

	@Override
	protected final void onDataRefreshed() {
		this.radarView.pauseScan();
	}

	@Override
	protected final void onResumeRefresh() {
		super.onResumeRefresh();

		if (GroupCache.getInstance().getCurrentGroup() != null) {
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(
							GroupCache.getInstance().getCurrentGroup().emGroupId);
		}
	}

	/**
	 * Stops a running fade of the push-to-talk tip and shows it, so the next fade starts over.
	 */
	final void resetPttTips() {
		pttTips.clearAnimation();
		showCtrl(pttTips, true);
	}

	@Override
	protected final void startPlayback() {
		super.startPlayback();
		showCtrl(playbackTips, true);
	}

	@Override
	protected void initViews() {
		super.initViews();

		// Without a group extra the right header button is hidden; with one it shows the users
		// icon.
		if (!this.hasGroupExtra()) {
			headerBar().setButtonVisible(HeaderButtonPosition.right, false);
		} else {
			headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.ic_users);
		}

		this.playbackTips = (TextView) findViewById(R.id.tv_playback_tips);

		this.pttTips = (TextView) findViewById(R.id.ptt_tips);

		this.fleetStatus = (ImageView) findViewById(R.id.iv_fleet_status);

		this.locTypeIcon = (ImageView) findViewById(R.id.iv_loc_type);

		this.fleetMembersOpen = (ImageView) findViewById(R.id.fleet_members_open);

		this.radarView = (RadarView) findViewById(R.id.map_radar);

		this.fleetNext = (ImageView) findViewById(R.id.iv_fleet_next);
		this.fleetPrev = (ImageView) findViewById(R.id.iv_fleet_prev);
		this.fleetSimulate = (TextView) findViewById(R.id.fleet_simulate);

		app();
		// The simulate control is always hidden here.
		showCtrl(this.fleetSimulate, false);

		this.speakerView = findViewById(R.id.fleet_speaker_big);

		this.lastMsgAvatar = (RCImageView) findViewById(R.id.iv_lastmsg_avatar);
		this.lastMessage = (TextView) findViewById(R.id.tv_last_message);

		// Without a group extra, every fleet-only control and the message strip are hidden, which
		// leaves a plain map.
		if (!this.hasGroupExtra()) {
			showCtrl(playbackTips, false);
			showCtrl(pttTips, false);
			showCtrl(this.fleetStatus, false);
			showCtrl(this.locTypeIcon, false);
			showCtrl(this.fleetMembersOpen, false);
			showCtrl(this.radarView, false);
			showCtrl(speakerView, false);
			showCtrl(lastMsgAvatar, false);
			showCtrl(lastMessage, false);
			showCtrl(findViewById(R.id.rl_map_message), false);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_playback_tips:
			stopPlayback(true);
			break;
		// When the launching intent carried a "Tag" extra, this opens the group chat if the group
		// key is non-empty. Without that extra, the tap just finishes this activity.
		case R.id.rl_map_message:
			String emGroupId = GroupCache.getInstance().getCurrentGroupKey();
			if (this.getIntent().getStringExtra("Tag") != null) {
				if (!TextUtils.isEmpty(emGroupId)) {
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("Tag", "TeamMapActivity");
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", emGroupId);
					startActivity(intent);
				}
			} else {
				finish();
			}
			break;
		case R.id.iv_fleet_next:
			this.recreateMap(true);
			break;
		case R.id.iv_fleet_prev:
			this.recreateMap(false);
			break;
		}
	}

	/**
	 * This toggles the fleet state. A group with isOnline() false goes online and restarts the
	 * radar. Otherwise the group goes offline, follows the current user and waits on a loading
	 * dialog.
	 */
	public void onClickFleetStatus(View v) {
		// Both a logged-in user and a group extra are required; otherwise the tap does nothing.
		if (!AppUtils.checkLogin() || !hasGroupExtra()) {
			return;
		}

		TripMember group = GroupCache.getGroupById(GroupCache.getInstance()
				.getCurrentGroupId());

		// A missing group counts as offline and takes the go-online path.
		if (null == group || !group.isOnline()) {
			this.radarView.startScan();

			ApiClient.getInstance().sendFleetOnline(
					GroupCache.getInstance().getCurrentGroupId(), false);
			GroupCache.getInstance().syncFleetUsers(
					GroupCache.getInstance().getCurrentGroupId(), true, true);
		} else {
			// The loading dialog shown here is dismissed in onServerResponse when the FleetOffline
			// request result arrives.
			this.autoFollow = true;
			GroupCache.getInstance().persistGroupId(app().getCurrentUserId());
			this.radarView.pauseScan();
			this.showLoadingDialog();

			ApiClient.getInstance().sendFleetOffline(
					GroupCache.getInstance().getCurrentGroupId());
		}

		nextRotation();
	}

	public void onClickListOpen(View v) {
		Intent intent = new Intent(this, TeamMemberActivity.class);
		// TeamMemberActivity receives the current group id under the "groupid" key.
		intent.putExtra("groupid", GroupCache.getInstance().getCurrentGroupId());
		this.startActivity(intent);
	}

	public void onClickLocType(View v) {
		// If GPS is already on, this only hides the icon. Otherwise it shows a toast and opens the
		// location settings screen.
		if (LocationTracker.isGpsEnabled()) {
			showCtrl(locTypeIcon, false);
		} else {
			showCustomToast("请开启GPS以便准确定位");
			LocationTracker.getInstance().openLocationSettings();
		}
	}

	public void onClickSimulate(View v) {
		app();
	}

	public void onClickSpeaker(View v) {
	}

	@Override
	public void onClickTitleBar(View v) {
		this.startActivity(new Intent(this, SettingLocationActivity.class));
	}

	@Override
	public void onClickTitleMiddleButton(View v) {
		this.onClickTitleR1Button(v);
	}

	@Override
	public void onClickTitleR1Button(View v) {
		TripMember group = GroupCache.getGroupById(GroupCache.getInstance()
				.getCurrentGroupId());
		// A missing group still opens the member list. Only a group whose isOnline() is false is
		// blocked with a toast.
		if (null != group) {
			if (group.isOnline()) {

			} else {
				showCustomToast("在线后才能看其他人的位置");
				return;
			}
		}
		onClickListOpen(v);
	}

	@Override
	public void onClickTitleR2Button(View v) {
		requestGroupRefresh();
	}

	@Override
	public void onClickTitleRightButton(View v) {
		String groupId = GroupCache.getInstance().getCurrentGroupKey();

		TripMember group = GroupCache.getGroupByEmId(groupId);
		if (group != null && group.isGroupType()) {
			Intent it = new Intent(this, GroupHomeActivity.class);
			it.putExtra("groupid", group.id);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
		} else {
			if (AppUtils.isBlank(groupId)) {
				showCustomToast(R.string.open_forbidden);
			} else {
				GroupClubDetailActivity.openByEm(this, groupId);
			}
		}
	}

	public void onClickTrack(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews calls findViewById. initViews must run before
		// loadGroupState, which uses locTypeIcon and speakerView.
		setContentView(R.layout.activity_team_map);

		initViews();
		this.initEvents();
		this.loadGroupState();

		this.autoFollow = true;

		// The refresh task gets this activity and runs on its own thread, not the UI thread.
		new Thread(new PeriodicRefreshTask(this)).start();
	}

	@Override
	public void onDestroy() {
		if (LocationTracker.getInstance().isHighAccuracy()
				&& !LocationTracker.getInstance().modeChanged) {
			LocationTracker.getInstance().start(false);
		}

		// Stops the radar for good, whereas pauseScan is used elsewhere.
		radarView.stopScan();

		super.onDestroy();
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Only new messages are handled, and IncomingMessageTask runs on the UI thread. The other
		// registered events (offline messages, delivery and read acks) are ignored.
		switch (event.getEvent()) {
		case EventNewMessage: {
			runOnUiThread(new IncomingMessageTask(this, event));

			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		// firstLoaded is set only once, on the first MSG_MAP_TIMER message.
		if (MSG_MAP_TIMER == msg.what && !this.firstLoaded) {
			this.firstLoaded = true;
		}

		// A location-status message re-checks GPS, so the pending icon follows GPS being turned on
		// or off.
		if (MSG_LOC_STATUS == msg.what) {
			getGroupFromIntent();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are always consumed, so the volume does not change on this screen even when
		// voiceUtils is null. Pressing starts recording only if it is not already running. Other
		// keys go to the superclass.
		boolean bVoiceKey = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (voiceUtils != null && !voiceUtils.Recording()) {
				voiceUtils.Start(null);
			}
			break;
		default:
			bVoiceKey = false;
			break;
		}

		if (bVoiceKey) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing a volume key stops a running recording, which pairs with onKeyDown.
		boolean bVoiceKey = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (voiceUtils != null && voiceUtils.Recording()) {
				voiceUtils.Stop(null);
			}
			break;
		default:
			bVoiceKey = false;
			break;
		}

		if (bVoiceKey) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// Undoes what onResume set up: the screen may sleep again and the headset receiver stops.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		HeadsetPlugReceiver.unregister(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		HeadsetPlugReceiver.register(this);

		// The map is redrawn on every resume, before the focus button and GPS icon states are
		// refreshed.
		this.refreshMap();

		VoiceUtils.activate(this.voiceUtils);

		this.showCtrl(this.focusMyCarButton, this.isSelfFocused());

		getGroupFromIntent();

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).pushActivity(this);

		// Registered on each resume and removed in onStop.
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventDeliveryAck,
						EMNotifierEvent.Event.EventReadAck });

		// The latest message is shown only when the current group has a non-blank chat key. A
		// missing conversation or an empty one passes null and shows the placeholder text.
		if (!AppUtils
				.isBlank(GroupCache.getInstance().getCurrentGroupKey())) {
			EMConversation conversation = EMChatManager
					.getInstance()
					.getConversation(
							GroupCache.getInstance().getCurrentGroupKey(), true);
			EMMessage lastMessage = (conversation != null ? conversation
					.getLastMessage() : null);

			showLastMessage(lastMessage);
		}
	}

	@Override
	public void onServerResponse(BaseResult result) {
		super.onServerResponse(result);

		// After either fleet toggle request completes, the dialog closes and group info is
		// reloaded, so the status icon and member list catch up.
		if (result instanceof TripRequestResult) {
			if ("FleetOnline".equals(result.getExtraMessage())
					|| "FleetOffline".equals(result.getExtraMessage())) {
				dismissLoadingDialog();
				ApiClient.getInstance().loadGroupInfo(
						GroupCache.getInstance().getCurrentGroupId());

			}

			// When the group is deleted or the user leaves it, this screen closes.
			if ("GroupDelete".equals(result.getExtraMessage())
					|| "GroupLogout".equals(result.getExtraMessage())) {
				finish();
			}
		} else if (result instanceof TripStatusResult) {
			TripStatusResult status = (TripStatusResult) result;
			dismissLoadingDialog();

			if (status.isSuccess() && !TextUtils.isEmpty(status.message)) {
				String desc = "打开如下链接查看我们的位置：";

				// A positive code is added as a validity period in minutes. For example, code 30
				// with message M gives the prefix, M, and "(30分钟内有效)" on a new line. A code of
				// zero or less puts M on its own line with no period.
				if (status.code > 0) {
					desc += status.message + " \n(" + status.code + "分钟内有效)";
				} else {
					desc += "\n" + status.message + " ";
				}

				desc += "\n[爱车嗨]";

				// The share text goes out as plain text through a system chooser. NEW_TASK is set
				// on the inner send intent.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain"); // 纯文本
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, desc);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, "车队地图链接"));
			} else {
				// A failed status, or a successful one with an empty message, gives only an error
				// toast.
				showCustomToast("出错");
			}
		}
	}

	@Override
	public void onStop() {
		((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).popActivity(this);

		EMChatManager.getInstance().unregisterEventListener(this);
		super.onStop();
	}

}
