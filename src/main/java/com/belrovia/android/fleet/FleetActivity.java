/*
 * Shows a group's members as car markers on a Baidu map, with a member list panel, push-to-talk
 * voice and online/offline controls. onCreate gets the map before initViews because
 * toggleListPanel reads the map's layout params. It then selects the group from the intent extra
 * and either reuses the cached members or asks GroupCache to sync them. Handler ticks and location
 * messages redraw the map and resync members from time to time, and server responses update
 * GroupCache, rebuild the list adapter and redraw. redrawMap clears every overlay and adds them
 * all again, and lastLatLng is the shared camera target that followedUserId and followCar steer.
 */
package com.belrovia.android.fleet;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.bolaa.ichehi.R;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.adapter.DialogListAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripLocation;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripMemberListResult;
import com.belrovia.android.api.TripOwnerResult;
import com.belrovia.android.api.TripPoint;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.dialog.ListDialog;
import com.belrovia.android.util.BaiduMapManager;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.DisplayUtil;
import com.belrovia.android.util.ExpiringTimer;
import com.belrovia.android.util.GroupCache;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.util.TrackManager;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.CardRefreshListView;
import com.belrovia.android.view.CancelListener;
import com.belrovia.android.view.HeaderButtonPosition;
import com.belrovia.android.view.LoadMoreListener;
import com.belrovia.android.view.RefreshListener;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.activity.EMSettingActivity;
import com.easemob.cdyy.utils.VoiceUtils;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FleetActivity extends FleetBaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		CancelListener, RefreshListener, LoadMoreListener {
	VoiceUtils voice;
	RelativeLayout bottomLayout;
	protected NewMessageReceiver receiver;
	private TrackMenuHandler trackMenuHandler;
	private View speakerView;
	private CardRefreshListView listView;
	private MapView mapView;
	private BaiduMap baiduMap;

	ImageView focusCarButton;
	private ImageView onlineIcon, offlineIcon;
	private ImageView gpsLocIcon, netLocIcon; // 定位方式
	private ImageView membersOpenIcon, membersCloseIcon;
	private TextView simulateView;
	
	InputMethodManager inputManager;
	UserListAdapter2 fleetAdapter;
	/**
	 * When true, every redrawMap moves the camera to lastLatLng; onClickFocusMyCar sets it back to
	 * true.
	 */
	boolean followCar = true;
	/**
	 * Camera target in Baidu coordinates, written by updateSelfPosition and redrawMap; it stays
	 * null until one of them finds a position.
	 */
	private LatLng lastLatLng = null;

	/**
	 * Message code that onHandlerMessage handles the same way as MSG_LOC_STATUS.
	 */
	int tickMessage = 10011;
	/**
	 * Valid location ticks left before the next background member sync; onServerResponse resets it
	 * to 0 after a member list arrives, so the next valid tick syncs again.
	 */
	int retryCountdown = 0;
	/**
	 * 0 means the camera follows the current user; otherwise it follows the member with this id,
	 * chosen in onItemClick.
	 */
	long followedUserId = 0;
	
	boolean simulating = false;
	/**
	 * Grows by 0.0003 on each simulated tick and is added to the tracker's latitude.
	 */
	double simulateOffset = 0;

	/**
	 * Picks the icon by owner and type: for self, type 2 gets the loc-me icon and any other type
	 * the car-me icon; for others, type 2 gets loc-other and any other type car-green. zIndex 9
	 * against 8 draws self above other members.
	 */
	private void addCarMarker(double lat, double lng, boolean isSelf, String name, float heading, int type, int speed) {
		LatLng latLng = BaiduMapManager.toBaiduCoord(lat, lng);
		BitmapDescriptor bm = BaiduMapManager.getInstance().getLocMeIcon();
		BitmapDescriptor selfBitmap = 2 != type ? BaiduMapManager.getInstance().getCarMeIcon() : bm;
		bm = isSelf ? selfBitmap
				: (2 != type ? BaiduMapManager.getInstance().getCarGreenIcon() : BaiduMapManager.getInstance().getLocOtherIcon());

		int zIndex = isSelf ? 9 : 8;
		// Only type 2 keeps its heading; other types use 0. The heading is clamped to 0..360 and
		// reversed, so 90 rotates the marker by 270 and 0 rotates it by 360.
		heading = 2 == type ? heading : 0;
		heading = 0 > heading ? 0 : heading;
		heading = 360 < heading ? 360 : heading;
		float angle = 360 - heading;
		
		OverlayOptions markerOptions = new MarkerOptions().position(latLng).icon(bm).perspective(true).zIndex(zIndex).rotate(angle);
		baiduMap.addOverlay(markerOptions);
		
		// The label is padded with spaces, and type 2 with a positive speed appends the speed, so
		// name "A" at speed 60 becomes " A ,60KM/H ". An empty name draws no label.
		if (!TextUtils.isEmpty(name)) {
			name = " " + name + " ";
			if (2 == type) {
				if (0 < speed) {
					name += "," + speed + "KM/H ";
				}
			}
			OverlayOptions nameOptions = new TextOptions()
	        .bgColor(0xAA000000).fontSize(24).fontColor(0xFFFFFFFF).text(name)
	        .position(latLng);
			baiduMap.addOverlay(nameOptions);
		}
	}

	private void showFleetList(List fleet) {
		fleetAdapter = new UserListAdapter2(this, fleet);
		listView.setAdapter(fleetAdapter);
	}

	/**
	 * Without a valid fix nothing is drawn and lastLatLng is left unchanged; with one, the marker
	 * uses the tracker's mode as its type and its speed truncated to int.
	 */
	private void updateSelfPosition(boolean follow) {
		if (LocationTracker.getInstance().isValid()) {
			addCarMarker(LocationTracker.getInstance().getLatitude(), LocationTracker.getInstance().getLongitude(), true, "我",
					LocationTracker.getInstance().getDirection(),
					LocationTracker.getInstance().getMode(),
					(int) LocationTracker.getInstance().getSpeed());
			LatLng latLng = BaiduMapManager.toBaiduCoord(LocationTracker.getInstance().getLatitude(), LocationTracker.getInstance().getLongitude());
			lastLatLng = new LatLng(latLng.latitude, latLng.longitude);
			
			if (follow) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lastLatLng);
				baiduMap.animateMapStatus(u);
			}
		}
	}

	private void refreshFleetList() {
		if (null != fleetAdapter) {
			fleetAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Needs a current group in GroupCache; shows the unread icon only when that group's
	 * conversation exists and has unread messages.
	 */
	final void refreshChatIcon() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(GroupCache.getInstance().getCurrentGroup().emGroupId);
		if (null != conversation && 0 < conversation.getUnreadMsgCount()) {
			headerBar().setButtonImage(HeaderButtonPosition.middle, R.drawable.ic_chat_unread);
		}
		else {
			headerBar().setButtonImage(HeaderButtonPosition.middle, R.drawable.ic_card_conversation);
		}
	}
	
	/**
	 * An unknown id changes neither the current group nor the header, which lets onCreate detect
	 * the failure through getCurrentGroup.
	 */
	private void showGroup(long groupId) {
		TripMember group = GroupCache.getGroupById(groupId);
		if (null != group) {
			GroupCache.getInstance().setCurrentGroup(group);
			showCtrl(onlineIcon, group.isOnline());
			showCtrl(offlineIcon, !group.isOnline());
			headerBar().setTitle(group.getDisplayName());
		}
	}

	/**
	 * clear removes all overlays, including the track dots, so each call adds self, members and
	 * the track again.
	 */
	private void redrawMap(boolean follow) {
		baiduMap.clear();
		if (!simulating) {
			updateSelfPosition(false);
		}
		if (null != GroupCache.getInstance().getFleetUsers()) {
			float heading;
			int speed;
			for (TripLocation member : GroupCache.getInstance().getFleetUsers()) {
				// When not simulating, the current user was already drawn by updateSelfPosition
				// and is skipped here. For that reason the self branch below only sets lastLatLng
				// while simulating.
				if (app().isCurrentUser(member.userId) && !simulating) {
					continue;
				}
				TripUser info = UserManager.getUser(member.userId);
				// Members without a cached user also get this default self label.
				String name = "我";
				if (null != info) {
					if (!app().isCurrentUser(member.userId)) {
						name = info.nickName;
					}
				}
				heading = member.direction;
				// While simulating, a heading outside 1..360 or a speed of 0 or less is replaced
				// by a random value so the markers look alive.
				if (simulating && (0 >= heading || heading > 360)) {
					heading = new Random().nextInt(360);
				}
				speed = member.speed;
				if (simulating && 0 >= speed) {
					speed = randomSpeed();
				}
				addCarMarker(member.latitude, member.longitude, app().isCurrentUser(member.userId), name, 
					heading, member.state, speed);
				// A followed member that is missing from the list leaves lastLatLng at its
				// previous value.
				if (0 != followedUserId) {
					if (followedUserId == member.userId) {
						LatLng latLng = BaiduMapManager.toBaiduCoord(member.latitude, member.longitude);
						lastLatLng = new LatLng(latLng.latitude, latLng.longitude);
					}
				} else {
					if (app().isCurrentUser(member.userId)) {
						LatLng latLng = BaiduMapManager.toBaiduCoord(member.latitude, member.longitude);
						lastLatLng = new LatLng(latLng.latitude, latLng.longitude);
					}
				}
			}
			// The follow argument recenters once even when followCar is off; lastLatLng may still
			// be null at this point.
			if (followCar || follow) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lastLatLng);
				baiduMap.animateMapStatus(u);
			}
			
			// Track dots are drawn only when tracking is enabled and has points.
			if (TrackManager.getInstance().isEnabled() && 0 < TrackManager.getInstance().getPointCount()) {
				TrackManager manager = TrackManager.getInstance();
				List<TripPoint> steps = manager.getPoints();
				int alpha = 0;
				for (TripPoint step : steps) {
					// The blue channel stays at 0xFF while red and green grow by 10 per point up
					// to 176: the first dot is 0xFF0000FF, the second 0xFF0A0AFF, and from the
					// 18th on it is 0xFFB0B0FF, so later points look paler.
					OverlayOptions dotOptions = new DotOptions().center(new LatLng(step.latitude, step.longitude)).radius(6).color(0xFF0000FF | 0<<24 | alpha<<8 | alpha<<16);
					baiduMap.addOverlay(dotOptions);
					alpha += 10;
					if (176 < alpha) {
						alpha = 176;
					}
				}
			}
		}
	}
	
	private static int randomSpeed() {
		return new Random().nextInt(200);
	}
	
	/**
	 * The list and the big speaker button are shown exclusively, and the open and close icons swap
	 * with them.
	 */
	private void toggleListPanel(boolean open) {
		if (!open) {
			AppUtils.setVisibleOrGone(listView, false);
			AppUtils.setVisibleOrGone(speakerView, true);
			AppUtils.setVisibleOrGone(membersOpenIcon, true);
			AppUtils.setVisibleOrGone(membersCloseIcon, false);
		}
		else {
			AppUtils.setVisibleOrGone(listView, true);
			AppUtils.setVisibleOrGone(speakerView, false);
			AppUtils.setVisibleOrGone(membersOpenIcon, false);
			AppUtils.setVisibleOrGone(membersCloseIcon, true);
		}
		ViewGroup.LayoutParams speakerParams = speakerView.getLayoutParams();
		ViewGroup.LayoutParams mapParams = mapView.getLayoutParams();
		ViewGroup.LayoutParams listParams = listView.getLayoutParams();
		ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
		// Opening sets the list and the bottom layout to three fifths of the screen: 1920 gives
		// 1920 - 3840/5 = 1152.
		int height = DisplayUtil.getScreenHeight();
		if (open) {
			listParams.height = height - 2 * height / 5;
			layoutParams.height = height - 2 * height / 5;
		}
		else {
			// Closed, the bottom layout ends up 150 pixels high.
			layoutParams.height = speakerParams.height;
			layoutParams.height = 150;
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		headerBar().setTitle("队友");
		headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.tab_setting_bg);
		headerBar().setButtonImage(HeaderButtonPosition.middle, R.drawable.ic_card_conversation);
		
		this.focusCarButton = (ImageView) this.findViewById(R.id.fleet_focus_mycar);
		this.onlineIcon = (ImageView) this.findViewById(R.id.iv_fleet_status_online);
		this.offlineIcon = (ImageView) this.findViewById(R.id.iv_fleet_status_offline);
		this.netLocIcon = (ImageView) this.findViewById(R.id.iv_loc_type_net);
		this.gpsLocIcon = (ImageView) this.findViewById(R.id.iv_loc_type_gps);
		this.membersOpenIcon = (ImageView) this.findViewById(R.id.fleet_members_open);
		this.membersCloseIcon = (ImageView) this.findViewById(R.id.fleet_members_close);
		// GPS mode starts automatically only when GPS is on, the tracker is not already
		// high-accuracy and the autoGPS preference is set; the icons then show which mode is in
		// use.
		boolean autoGPS = false;
		if (!LocationTracker.isGpsEnabled()) {
			this.showCustomToast("请开启GPS");
		}
		else if (!LocationTracker.getInstance().isHighAccuracy() && AppPrefs.sharedInstance().autoGPS()) {
			LocationTracker.getInstance().start(true);
			autoGPS = true;
		}
		showCtrl(netLocIcon, !autoGPS);
		showCtrl(gpsLocIcon, autoGPS);
		
		simulateView = (TextView) this.findViewById(R.id.fleet_simulate);
		app();
		showCtrl(simulateView, false);
		
		this.speakerView = this.findViewById(R.id.fleet_speaker_big);
		bottomLayout = (RelativeLayout)findViewById(R.id.bottom_layout);
		inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		listView = (CardRefreshListView) findViewById(R.id.list);
		listView.setOnTouchListener(new HideKeyboardOnTouchListener(this, inputManager));
		if (null != listView) {
			listView.disableLoadMore();
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(this);
	          listView.setLoadMoreListener((LoadMoreListener) this);
	          listView.setScrollInfo((CancelListener) this);
	          listView.setRefreshListener((RefreshListener) this);
		}
		
		// The screen starts with the list closed and the speaker button shown.
		this.toggleListPanel(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case 101: {
				data.getExtras().getBoolean("ok", false);
			} break;
			
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void onCancel() {
		listView.onRefreshComplete();
	}

	/**
	 * Ignores repeated status taps while active, so a burst of taps sends only one online or
	 * offline request.
	 */
	private final ExpiringTimer statusTimer = new ExpiringTimer();

	public void onClickFleetStatus(View view) {
		if (!statusTimer.isActive()) {
			statusTimer.start();
			// Tapping the offline icon goes online and tapping the online icon goes offline; the
			// icons switch at once, before the server replies.
			if (R.id.iv_fleet_status_offline == view.getId()) {
				this.showCustomToast("上线");
				showCtrl(onlineIcon, true);
				showCtrl(offlineIcon, false);
				ApiClient.getInstance().sendFleetOnline(GroupCache.getInstance().getCurrentGroupId(), false);
			}
			else {
				this.showCustomToast("下线");
				showCtrl(onlineIcon, false);
				showCtrl(offlineIcon, true);
				ApiClient.getInstance().sendFleetOffline(GroupCache.getInstance().getCurrentGroupId());
			}
		}
	}
	
	/**
	 * Resets the followed member so redrawMap targets the current user again.
	 */
	public void onClickFocusMyCar(View view) {
		followedUserId = 0;
		followCar = true;
		showCtrl(focusCarButton, false);
		redrawMap(false);
	}
	
	/**
	 * Both the open and close handlers toggle based on whether the list is currently visible.
	 */
	public void onClickListClose(View view) {
		toggleListPanel(!listView.isShown());
	}
	
	public void onClickListOpen(View view) {
		toggleListPanel(!listView.isShown());
	}
	
	/**
	 * Switches between high-accuracy and network location; the GPS icon is shown even when GPS is
	 * off and its settings screen is opened.
	 */
	public void onClickLocType(final View v) {
		if (LocationTracker.getInstance().isHighAccuracy()) { // GPS 切换到 NET
			showCtrl(gpsLocIcon, false);
			showCtrl(netLocIcon, true);
			LocationTracker.getInstance().start(false);
		}
		else { // NET 切换到 GPS
			if (!LocationTracker.isGpsEnabled()) {
				this.showCustomToast("请打开GPS");
				LocationTracker.openLocationSettings();
			}
			else {
				this.showCustomToast("启用GPS定位");
			}
			showCtrl(gpsLocIcon, true);
			showCtrl(netLocIcon, false);
			LocationTracker.getInstance().start(true);
		}
	}
	
	public void onClickSimulate(View v) {
		app();
	}

	public void onClickSpeaker(View v) {
		this.showLoadingDialog("");
		ChatActivity.openGroup(this, GroupCache.getInstance().getCurrentGroup().emGroupId);
	}

	@Override
	public void onClickTitleMiddleButton(View view) {
		ChatActivity.openGroup(this, GroupCache.getInstance().getCurrentGroup().emGroupId);
	}

	@Override
	public void onClickTitleRightButton(View view) {
		EMSettingActivity.open(this);
	}

	private ArrayList trackMenuItems = new ArrayList();
	ListDialog trackDialog = null;
	/**
	 * The track id comes from the view's tag and must be a positive Long. Any dialog already open
	 * is dismissed and the items cleared so entries don't pile up. The single TrackMenuHandler is
	 * reused with its trackId updated.
	 */
	public void onClickTrackMenu(View view) {
		Object tag = view.getTag();
		if (null != tag && tag instanceof Long) {
			long trackId = ((Long) tag).longValue();
			if (ExtraKeys.isPositive(trackId)) {
		    	if (!ExtraKeys.isPositive(trackId)) {
		    		return;
		    	}
		    	if (null != trackDialog) {
		    		trackMenuItems.clear();
		    		trackDialog.dismiss();
		    	}
		    	if (null == trackMenuHandler) {
		    		trackMenuHandler = new TrackMenuHandler(this);
		    	}
		    	trackMenuHandler.trackId = trackId;
		    	trackDialog = new ListDialog(this);
		    	trackDialog.setTitle("提示");
		    	trackDialog.setButtonVisibility(8);
		    	// The first item hides the track if this track is the one shown, and shows it
		    	// otherwise.
		    	if (TrackManager.getInstance().getTripId() == trackId && TrackManager.getInstance().isEnabled()) {
		    		trackMenuItems.add("不显示轨迹");
		    	}
		    	else {
		    		trackMenuItems.add("显示轨迹");
		    	}
		    	trackMenuItems.add("刷新轨迹");
		    	trackDialog.setAdapter(new DialogListAdapter(this, trackMenuItems));
		    	trackDialog.setItemClickListener(trackMenuHandler);
		    	trackDialog.show();
			}
		}
	}
	
	/**
	 * The map must exist before initViews, because toggleListPanel reads the map view's layout
	 * params.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_fleet);
	    mapView = (MapView) findViewById(R.id.bmapView);
	    baiduMap = mapView.getMap();
	    baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
	    baiduMap.setOnMapClickListener(new MapClickListener(this));
		
		this.initViews();
		this.initEvents();
		// A missing extra gives id 0; if showGroup finds no group and none was current, the
		// activity finishes.
		final long groupId = this.getIntent().getLongExtra("groupid", 0);
		this.showGroup(groupId);
		
		if (null == GroupCache.getInstance().getCurrentGroup()) {
			this.showCustomToast("无效操作，请重试");
			this.finish();
		}
		else {
			// Cached members are reused only when they belong to this same group; otherwise a sync
			// is started and the list is filled from onServerResponse.
			if (GroupCache.getInstance().getCurrentGroupId() == groupId && null != GroupCache.getInstance().getFleetUsers()) {
				this.showFleetList(GroupCache.getInstance().getFleetUsers());
			}
			else {
				GroupCache.getInstance().syncFleetUsers(groupId, true, true);
			}
			this.refreshChatIcon();
			// 对讲机
			voice = new VoiceUtils(this, 2, GroupCache
					.getInstance().getCurrentGroup().emGroupId);
		    speakerView.setOnTouchListener(voice.newSpeakListener(true));
			baiduMap.clear();
			updateSelfPosition(true);
			
			// 收消息
			receiver = new NewMessageReceiver(this);
			IntentFilter intentFilter = new IntentFilter(
					EMChatManager.getInstance().getNewMessageBroadcastAction());
			// Priority 5 orders this receiver among other receivers of the chat new-message
			// broadcast.
			intentFilter.setPriority(5);
			registerReceiver(receiver, intentFilter);
			this.showCustomToast("按住音量键对话");
		}
		
		// The RefreshTask thread is started in both branches, even after finish.
		Thread t = new Thread(new RefreshTask(this));
		t.start();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(
				R.menu.delete_message, menu);
	}

	@Override
	public void onDestroy() {
		// Switches the tracker back to network mode when the screen closes.
		LocationTracker.getInstance().start(false);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onHandlerMessage(Message msg) {
		// Chat command messages: GroupOnline resyncs members from the server and shows a toast
		// with the sender's nickname; GroupOffline only removes the sender from the cache and
		// refreshes the list.
		if (MSG_EM_NEWCMD == msg.what && (msg.obj instanceof EMMessage)) {
			EMMessage message = (EMMessage) msg.obj;
			final CmdMessageBody cmdBody = (CmdMessageBody) message.getBody();
			final String action = cmdBody.action;
			final String fromUser = message.getFrom();
			final String toUser = message.getTo();
			if ("GroupOnline".equals(action)) {
				GroupCache.getInstance().syncFleetUsers(GroupCache.getInstance().getCurrentGroupId(), true, false);
				final TripUser showInfo = UserManager.getUserById(fromUser);
				if (null != showInfo) {
					showCustomToast(showInfo.nickName + " 上线了");
				}
			}
			else if ("GroupOffline".equals(action)) {
				GroupCache.getInstance().removeFleetUser(fromUser);
				this.refreshFleetList();
			}
		}
		else if (tickMessage == msg.what || MSG_LOC_STATUS == msg.what) {
			// locateSucc first means network is available and then also requires a valid fix.
			boolean locateSucc = ApiClient.isNetworkAvailable();
			if (locateSucc && simulating) {
				simulateOffset += 0.0003;
				LocationTracker.getInstance().saveCoordinates(LocationTracker.getInstance().getLongitude(), LocationTracker.getInstance().getLatitude() + simulateOffset, randomSpeed());
			}
			locateSucc = LocationTracker.getInstance().isValid() && locateSucc;
			if (!simulating) {
				redrawMap(false);
			}
			
			if (locateSucc) {
				// Syncs members without a loading dialog and waits five more valid ticks: the
				// countdown goes 5, 4, 3, 2, 1, 0, so a sync happens on every sixth valid tick.
				// Invalid ticks leave it unchanged.
				if (0 >= retryCountdown && ExtraKeys.isPositive(GroupCache.getInstance().getCurrentGroupId())) {
					GroupCache.getInstance().syncFleetUsers(GroupCache.getInstance().getCurrentGroupId(), false, false);
					retryCountdown = 5;
				}
				else {
					retryCountdown--;
				}
			}
		}
		else {
			super.onHandlerMessage(msg);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The row id is used as the adapter index; tapping a member with a known user makes the
		// camera follow them and recenter at once.
		TripLocation fleetMember = (TripLocation) fleetAdapter.getItem((int) id);
		TripUser showInfo = (null != fleetMember) ? UserManager.getUser(fleetMember.userId) : null;
		if (null != showInfo) {
			followedUserId = showInfo.userId;
			if (mapView != null) {
				redrawMap(true);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (!voice.Recording()) {
					voice.Start(null);
				}
				
				b = true;
				break;

			default:
				b = super.onKeyDown(keyCode, event);
				break;
		}
		return b;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean b = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (voice.Recording()) {
					voice.Stop(null);
				}
				b = true;
				break;

			default:
				b = super.onKeyUp(keyCode, event);
				break;
		}
		return b;
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	protected void onPause() {
		// The screen is kept on only while this activity is in the foreground, added again in
		// onResume.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onPause();
	}

	@Override
	public void onRefresh() {
		GroupCache.getInstance().syncFleetUsers(GroupCache.getInstance().getCurrentGroupId(), true, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		VoiceUtils.activate(voice);
		this.dismissLoadingDialog();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.refreshChatIcon();
	}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
    		int visibleItemCount, int totalItemCount) {
        if (this == null) {
        	return;
		}
    	
        listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

	@Override
	public void onServerResponse(BaseResult serverResponse) {
		// Responses that arrive after the activity is no longer active are dropped.
		if (active()) {
			// Any member list response stops every refresh and loading indicator, even a failed
			// one; only a successful one updates the cache, rebuilds the adapter and redraws.
			if (serverResponse instanceof TripMemberListResult) {
				final TripMemberListResult fleetListResponse = (TripMemberListResult) serverResponse;
				this.dismissLoadingDialog();
				this.endRefresh(true, 0);
				listView.onRefreshComplete();
			    listView.setLoadingMore(false);
			    this.retryCountdown = 0;
				if (fleetListResponse.isSuccess()) {
					List fleet = GroupCache.getInstance().updateFleetUsers(fleetListResponse);
					this.showFleetList(fleet);
					redrawMap(false);
				}
				else {
					this.showCustomToast("数据错误");
				}
			}
			else if (serverResponse instanceof TripRequestResult && ("FleetOnline".equals(serverResponse.getExtraMessage()) || "FleetOffline".equals(serverResponse.getExtraMessage()))) {
				if (serverResponse.isSuccess()) {
					this.refreshFleetList();
				}
			}
			else if (serverResponse instanceof TripOwnerResult) {
				final TripOwnerResult groupResponse = (TripOwnerResult) serverResponse;
				if (groupResponse.isSuccess()) {
					this.showGroup(GroupCache.getInstance().getCurrentGroupId());
				}
			}
		}
	}
}
