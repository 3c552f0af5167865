/*
 * Shows one trip as a header area plus an expandable list of its points grouped by day, and sets
 * the bottom action bar by whether the current user owns the trip and by trip.status. onCreate
 * builds the views, reads tripId from the intent, loads the trip and its timeline from
 * TripCacheManager, and refreshView then fills everything. Later data arrives through
 * onServerResponse, which replaces trip or the point list and redraws. A picked photo either
 * becomes the trip background (uploaded under tag T109, then attached with setTripImage) or is
 * handed to PublishCardActivity. avatarOrPublish and the camera path survive recreation through
 * the saved-state bundle.
 */
package com.belrovia.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.ImagePickCallback;
import com.belrovia.android.adapter.ApplyAdapter;
import com.belrovia.android.adapter.TripPointExpandableAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.FlagResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripInfoResponse;
import com.belrovia.android.api.TripMessageResponse;
import com.belrovia.android.api.TripNameResult;
import com.belrovia.android.api.TripPointListResponse;
import com.belrovia.android.api.TripQuitResponse;
import com.belrovia.android.api.TripResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.entity.ApplyEntity;
import com.belrovia.android.entity.TripEntity;
import com.belrovia.android.entity.TripPointChildEntity;
import com.belrovia.android.entity.TripPointEntity;
import com.belrovia.android.entity.TripPointGroupEntity;
import com.belrovia.android.popupwindow.MenuPopupWindow;
import com.belrovia.android.util.GeoUtils;
import com.belrovia.android.util.ImageUtils;
import com.belrovia.android.util.MarkerData;
import com.belrovia.android.util.TripCacheManager;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.widget.AlwaysMarqueeTextView;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.utils.CommonUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Implements ImagePickCallback so picked photos come back through getCameraPath and onImageReady.
 * Implements View.OnClickListener for the bottom action bar and the empty-list add button. Every
 * other view gets its own listener object, built in initViews.
 */
public class TripPointListActivity extends BaseActivity implements ImagePickCallback, View.OnClickListener {
	ExpandableListView expandList;
	private ImageView backView;
	private RelativeLayout secondInfoLayout;
	private LinearLayout imageSetLayout;
	private LinearLayout settingLayout;
	private LinearLayout nullTripLayout;
	private LinearLayout moreLinkLayout;
	private LinearLayout moreLinkTextLayout;
	private LinearLayout remarkMoreLinkLayout;
	private LinearLayout allApplyLayout;
	private LinearLayout applyListLayout;
	private TextView statusText;
	private AlwaysMarqueeTextView titleText;
	private TextView infoText;
	private TextView remarksText;
	private TextView nullRemarksText;
	Button shareButton;
	private Button consultButton;
	/**
	 * Built in initViews with a width of 120dp in pixels. Its insuranceLayout is also stored in
	 * controls so refreshView can hide or show it.
	 */
	TripPointMenuPopup sharePopup;
	private Button moreMenuButton;
	MenuPopupWindow menuPopup;
	/**
	 * Rebuilt by every groupByDay call; holds TripPointGroupEntity objects, each owning its own
	 * child list.
	 */
	List groupList = null;
	private List childList = null;
	private ImageView avatarView;
	/**
	 * Holds the bottom action bar views; filled in initViews and toggled per ownership and status
	 * in refreshView.
	 */
	TripPointListViews controls;
	private GridView applyGrid;
	/**
	 * Starts from TripCacheManager in onCreate and is replaced by a successful TripInfoResponse
	 * with action "info". It stays null if the cache has no entry, and refreshView then draws
	 * nothing.
	 */
	TripEntity trip = null;
	/**
	 * Set by refreshView from BaseApplication.isCurrentUser(trip.userId); refreshView re-checks
	 * ownership itself rather than reading this.
	 */
	boolean isOwner = false;
	/**
	 * Copied from trip.moreUrl in refreshView; whether it is null or empty decides if the link
	 * rows are enabled.
	 */
	String moreUrl = null;
	private TextView memberCountText;
	private ImageView moreLinkIcon;
	private TextView createByText;

	SwipeRefreshLayout swipeLayout;
	/**
	 * Created anew by each apply call and kept in the field so it can be dismissed later.
	 */
	ProgressDialog progressDialog = null;
	LinearLayout sharePromptLayout;

	private ImageView tripBgImage;
	private ImageView tripOverImage;
	private Bitmap avatarBitmap;
	private String imagePath;
	/**
	 * Restored from the saved-state bundle. getCameraPath falls back to it when the popup has no
	 * photo path, so a camera result still finds its file after recreation.
	 */
	private String newImagePath = "";
	/**
	 * Image id returned by a successful T109 upload and passed to setTripImage.
	 */
	private int uploadedImageId = 0;
	/**
	 * True routes a picked photo to the trip background upload; false routes it to
	 * PublishCardActivity. Kept across recreation.
	 */
	boolean avatarOrPublish = true;
	/**
	 * Stays true until refreshView has run once with a non-null trip and loaded the cached
	 * timeline. It also stops refreshTripState from asking for fresh data on the resume that
	 * follows onCreate.
	 */
	private boolean firstLoad = true;
	int tripId = 0;
	/**
	 * Created lazily by share on first use, bound to the trip held at that moment.
	 */
	TripShareHelper shareHelper = null;
	/**
	 * Also supplies the SSO handler used in onActivityResult.
	 */
	final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, when this activity is already in the task, the activities
	 * above it are closed instead of a new copy being stacked over them.
	 */
	public static void start(Context context, int tripId) {
		Intent intent = new Intent(context, TripPointListActivity.class);
		intent.putExtra("tripId", tripId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * These static helpers take the activity as an argument so the separate listener and runnable
	 * classes can act on it.
	 */
	static void openTripEdit(TripPointListActivity activity, int tripId) {
		Intent intent = new Intent(activity, TripEditActivity.class);
		intent.putExtra("tripId", tripId);
		activity.startActivity(intent);
	}

	static void showSharePopup(TripPointListActivity activity, View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Gravity 0 with the view's on-screen coordinates places the popup at the view's left
		// edge, 104 pixels below its top.
		activity.sharePopup.showAtLocation(view, 0, location[0], location[1] + 104);
	}

	static void share(TripPointListActivity activity) {
		if (activity.shareHelper == null) {
			// The helper is created only once, so a later replacement of trip does not reach it.
			activity.shareHelper = new TripShareHelper(activity, activity.shareService, activity.trip);
			activity.shareHelper.init();
		}
		if (activity.trip != null) {
			// A fresh inflation of the activity layout, not the on-screen view, is handed to the
			// helper.
			View view = LayoutInflater.from(activity).inflate(R.layout.activity_trip_point_list, null);
			activity.shareHelper.share(view);
		}
	}

	static void showNetWeak(TripPointListActivity activity) {
		activity.showCustomToast(R.string.net_weak);
	}

	static void useTripImage(TripPointListActivity activity) {
		activity.avatarOrPublish = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 0 to 4 go to onImageActivityResult with this activity as the ImagePickCallback.
		// Any other code, including the 12 used by onImageReady, does nothing here.
		switch (requestCode) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			onImageActivityResult(requestCode, resultCode, data, this, false);
			break;
		case 5668: {
			// SSO 授权回调
			UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Returns the calendar date of a point's day: the first ten characters of trip.departDate
	 * parsed as yyyy-MM-dd, plus tpDay - 1 days, printed with the weekday. tpDay 1 yields the
	 * departure date itself; tpDay 3 yields the date two days later. A null point or trip, or text
	 * that fails to parse, yields an empty string.
	 */
	private String formatDate(TripPointEntity point) {
		if (point == null)
			return "";

		if (trip == null)
			return "";

		String s = trip.departDate;
		// Cuts off any time part after the date.
		if (s.length() > 10)
			s = s.substring(0, 10);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		String result = "";
		try {
			d = format.parse(s);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			c.add(Calendar.DAY_OF_MONTH, point.tpDay - 1);
			// EEEE prints the full weekday name in the device's default locale.
			result = new SimpleDateFormat("yyyy-MM-dd EEEE").format(c.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sorts the given list in place with TripPointTimeComparator, then walks it once. A point
	 * whose formatted date differs from the previous one opens a new group; otherwise it joins the
	 * current group. Only neighbours are merged, so the sort order decides how groups form. When
	 * trip is null every date is empty: the first point opens a group because "" differs from
	 * null, and every later point joins it, giving one group.
	 */
	private List groupByDay(List<TripPointEntity> points) {
		if (points == null)
			return null;

		List<TripPointEntity> plist = points;

		if (plist != null) {
			// Sorting reorders the list object passed in, which refreshView obtains from
			// TripCacheManager.
			Collections.sort(plist, new TripPointTimeComparator(this));
		}

		groupList = new ArrayList();
		TripPointGroupEntity group = null;
		String last = null;
		for (TripPointEntity point : plist) {
			String v = formatDate(point);
			String t = formatTime(point);
			String day = formatDate(point);
			// last starts as null, so the first point always opens a group.
			if (v.equals(last)) {
				TripPointChildEntity child = new TripPointChildEntity(point.moreUrl, point.address, point.content, t,
						point.id, point.budget, point.commentNum, point.duration, point.listUrl);

				child.setUserId(point.userId);
				group.getChildList().add(child);
			} else {
				childList = new ArrayList<TripPointChildEntity>();
				TripPointChildEntity child = new TripPointChildEntity(point.moreUrl, point.address, point.content, t,
						point.id, point.budget, point.commentNum, point.duration, point.listUrl);

				child.setUserId(point.userId);
				childList.add(child);
				group = new TripPointGroupEntity();
				group.setDate(day);
				group.setChildList(childList);
				// tpDay is stored as text for the group header.
				group.setDays(point.tpDay + "");
				groupList.add(group);
				last = v;
			}
		}

		return groupList;
	}

	@Override
	public String getCameraPath() {
		String path = null;
		if (avatarOrPublish && menuPopup != null) {
			path = menuPopup.getPhotoPath();
		}
		if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(newImagePath)) {
			return newImagePath;
		}
		return path;
	}

	@Override
	protected void initEvents() {
		// Called at the end of onCreate, after initViews has assigned these layouts.
		super.initEvents();
		controls.addPointLayout.setOnClickListener(this);
		controls.payLayout.setOnClickListener(this);
		controls.applyLayout.setOnClickListener(this);
		controls.appliedLayout.setOnClickListener(this);
		controls.mapLayout.setOnClickListener(this);
		controls.chatLayout.setOnClickListener(this);

		// The Handler binds to the main thread's looper, so ShowControlsRunnable runs there half a
		// second later.
		new Handler().postDelayed(new ShowControlsRunnable(this), 500L);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The action bar holder must exist before any layout is assigned into it.
		controls = new TripPointListViews(this, (byte) 0);
		controls.addPointLayout = (LinearLayout) findViewById(R.id.lin_trip_point_add);
		controls.applyLayout = (LinearLayout) findViewById(R.id.lin_apply);
		controls.payLayout = (LinearLayout) findViewById(R.id.lin_pay);
		controls.mapLayout = (LinearLayout) findViewById(R.id.lin_map);
		controls.chatLayout = (LinearLayout) findViewById(R.id.lin_chat);
		controls.appliedLayout = (LinearLayout) findViewById(R.id.lin_applyed);
		controls.appliedButton = (Button) findViewById(R.id.btn_applyed);
		controls.addTripDivider = findViewById(R.id.v_add_trip);
//		申请行程
		controls.applyTripDivider = findViewById(R.id.v_apply_trip);
		controls.payTripDivider = findViewById(R.id.v_pay_trip);
		controls.appliedTripDivider = findViewById(R.id.v_applyed_trip);
		expandList = (ExpandableListView) findViewById(R.id.elv_List);
		backView = (ImageView) findViewById(R.id.img_Back);

		// row_trippoint_top_info
		RelativeLayout header1 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.row_trippoint_top_info,
				null);
		imageSetLayout = (LinearLayout) header1.findViewById(R.id.lin_ImageSet);
		settingLayout = (LinearLayout) header1.findViewById(R.id.lin_Setting);
		moreLinkLayout = (LinearLayout) header1.findViewById(R.id.lin_MoreLink);
		moreLinkTextLayout = (LinearLayout) header1.findViewById(R.id.lin_tvmoreLink);
		remarkMoreLinkLayout = (LinearLayout) header1.findViewById(R.id.ll_remark_more_link);
		sharePromptLayout = (LinearLayout) header1.findViewById(R.id.lin_Share_Prompt);
		nullRemarksText = (TextView) header1.findViewById(R.id.tv_NullRemarks);
		shareButton = (Button) header1.findViewById(R.id.btn_Share);
		consultButton = (Button) header1.findViewById(R.id.btn_Consult);
		moreMenuButton = (Button) header1.findViewById(R.id.btn_MoreMenu);
		avatarView = (ImageView) header1.findViewById(R.id.avatar);
		tripBgImage = (ImageView) header1.findViewById(R.id.Img_trip_bg);
		tripOverImage = (ImageView) header1.findViewById(R.id.Img_trip_isover);
		moreLinkIcon = (ImageView) header1.findViewById(R.id.iv_MoreLink);
		statusText = (TextView) header1.findViewById(R.id.tvStatus);
		titleText = (AlwaysMarqueeTextView) header1.findViewById(R.id.tvTitle);
		createByText = (TextView) header1.findViewById(R.id.tvCreateBy);
		infoText = (TextView) header1.findViewById(R.id.tvInfo);
		remarksText = (TextView) header1.findViewById(R.id.tv_Remarks);

		// row_trippoint_second_info
		secondInfoLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.row_trippoint_second_info, null);
		memberCountText = (TextView) secondInfoLayout.findViewById(R.id.tv_memberCounts);
		applyGrid = (GridView) secondInfoLayout.findViewById(R.id.grid_grounp_all);
		allApplyLayout = (LinearLayout) secondInfoLayout.findViewById(R.id.lin_all_apply);
		applyListLayout = (LinearLayout) secondInfoLayout.findViewById(R.id.ll_trip_apply_list);

		// row_trippoint_third
		RelativeLayout header3 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.row_trippoint_third, null);
		nullTripLayout = (LinearLayout) header3.findViewById(R.id.lin_NullTp);
		LinearLayout linAddTrippointNull = (LinearLayout) header3.findViewById(R.id.ll_point_add);
		linAddTrippointNull.setOnClickListener(this);

		backView.setOnClickListener(new TripPointBackClickListener(this));
		shareButton.setOnClickListener(new TripPointToggleCtrlClickListener(this));
		moreMenuButton.setOnClickListener(new TripPointMoreClickListener(this));
		consultButton.setOnClickListener(new TripPointDialClickListener(this));
		settingLayout.setOnClickListener(new TripPointApplyClickListener(this));
		avatarView.setOnClickListener(new TripPointChatClickListener(this));
		moreLinkLayout.setOnClickListener(new TripPointWebClickListener(this));
		moreLinkTextLayout.setOnClickListener(new TripPointWebLinkClickListener(this));
		applyListLayout.setOnClickListener(new TripPointTripApplyClickListener(this));
		applyGrid.setOnItemClickListener(new TripPointItemClickListener(this));
		imageSetLayout.setOnClickListener(new TripPointMenuClickListener(this));
		// Headers are added here, before setTripPoints first calls setAdapter, because older
		// ListView versions reject addHeaderView once an adapter is set.
		expandList.addHeaderView(header1);
		expandList.addHeaderView(secondInfoLayout);
		expandList.addHeaderView(header3);
		// 不显示展开按钮
		expandList.setGroupIndicator(null);
		// 第二级菜单响应
		expandList.setOnChildClickListener(new TripPointChildClickListener(this));
		expandList.setOnGroupClickListener(new TripPointGroupClickListener(this));

		// Converts 120dp to pixels for this screen's density and passes the result to the share
		// popup.
		int count = (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 120, this.getResources().getDisplayMetrics());

		sharePopup = new TripPointMenuPopup(this, this, count);
		controls.insuranceView = sharePopup.insuranceLayout;

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout_comment);
		swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeLayout.setOnRefreshListener(new TripPointRefreshListener(this));
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// Order matters: views must exist before refreshView fills them, tripId must be read
		// before the cache lookup, and initEvents needs controls from initViews.
		super.onCreate(bundle);
		BaseApplication.listF.add(this);
		setContentView(R.layout.activity_trip_point_list);
		initViews();
		// A missing extra gives tripId 0.
		tripId = getIntent().getIntExtra("tripId", 0);
		trip = TripCacheManager.getInstance().getTrip(tripId);
		refreshView();
		initEvents();
	}

	/**
	 * Does nothing while trip is null. Otherwise it fills the header from trip, loads the cached
	 * timeline on the first call only, and sets the action bar by ownership and status. The owner
	 * branch and each status case return early.
	 */
	private void refreshView() {
		if (trip != null) {
			TripUser user = UserManager.getInstance().getUser(trip.userId);
			if (user != null) {
				ApiClient.getInstance().showImage(user.avatarUrl, avatarView, R.drawable.ic_noavatar_s,
						R.drawable.ic_noavatar_s);
			}
			if (firstLoad) {
				setTripPoints(TripCacheManager.getInstance().getTripTimeline(tripId));
				firstLoad = false;
			}
			if (trip != null) {
				if (trip.listApplyed == null) {
					// A null applicant list is replaced, so the copy below cannot fail and later
					// calls see the same empty list.
					trip.listApplyed = new ArrayList<>();
				}
				List<ApplyEntity> applyList = new ArrayList<>(trip.listApplyed);
				// 末尾加一个添加项，再用占位项补足六格
				applyList.add(new ApplyEntity(-1, "", ""));
				// Example: two applicants plus the add entry make three cells, so three -999
				// placeholders follow for a total of six. With six or more applicants fill is zero
				// or negative and no placeholder is added.
				int fill = 6 - applyList.size();
				for (int n = 0; n < fill; n++) {
					applyList.add(new ApplyEntity(-999, "", ""));
				}
				applyGrid.setAdapter(new ApplyAdapter(this, applyList));
				if (TextUtils.isEmpty(trip.tip)) {
					showCtrl(statusText, false);
				} else {
					statusText.setText(trip.tip);
					showCtrl(statusText, true);
				}
				if (TextUtils.isEmpty(trip.payTip)) {
					showCtrl(createByText, false);
				} else {
					createByText.setText(trip.payTip);
					showCtrl(createByText, true);
				}
				BaseApplication.getInstance();
				if (BaseApplication.isCurrentUser(trip.userId)) {
					showCtrl(settingLayout, true);
					settingLayout.setEnabled(true);
					isOwner = true;
				} else {
					showCtrl(settingLayout, false);
					settingLayout.setEnabled(false);
					isOwner = false;
				}
				// An imageId above zero means a background is set. A non-null bitmap from
				// loadImageBitmap is shown at once; otherwise showImage loads the URL behind a
				// placeholder.
				if (trip.imageId > 0) {
					ApiClient.getInstance();
					Bitmap bitmap = ApiClient.loadImageBitmap(trip.imageUrl);
					if (bitmap == null) {
						ApiClient.getInstance().showImage(trip.imageUrl, tripBgImage, R.drawable.before_load_img,
								R.drawable.before_load_img);
					} else {
						tripBgImage.setImageBitmap(bitmap);
					}
				}
				moreUrl = trip.moreUrl;
				titleText.setText(trip.title);
				infoText.setText(trip.departDate + " / " + trip.tripDays + "天 / " + trip.budget + "元 / "
						+ trip.applyMember + "人已报名");
				memberCountText.setText(String.valueOf(trip.applyMember));
				int applyMember = trip.applyMember;
				showCtrl(allApplyLayout, true);
				// Four cases by remark and moreUrl. No remark with a link shows the empty-remark
				// text and both link rows. No remark without a link hides all of them. A remark
				// with a link shows both link rows and the link under the remark. A remark without
				// a link keeps both rows visible but disabled and hides the one under the remark.
				if (TextUtils.isEmpty(trip.remark)) {
					showCtrl(remarksText, false);
					if (moreUrl != null && !moreUrl.equals("")) {
						showCtrl(moreLinkIcon, false);
						showCtrl(nullRemarksText, true);
						showCtrl(moreLinkLayout, true);
						showCtrl(moreLinkTextLayout, true);
						moreLinkLayout.setEnabled(true);
						moreLinkTextLayout.setEnabled(true);
					} else {
						showCtrl(moreLinkIcon, false);
						showCtrl(nullRemarksText, false);
						showCtrl(moreLinkLayout, false);
						showCtrl(moreLinkTextLayout, false);
						moreLinkLayout.setEnabled(false);
						moreLinkTextLayout.setEnabled(false);
					}
				} else {
					showCtrl(remarksText, true);
					if (moreUrl != null && !moreUrl.equals("")) {
						showCtrl(moreLinkIcon, false);
						showCtrl(nullRemarksText, false);
						showCtrl(moreLinkLayout, true);
						showCtrl(moreLinkTextLayout, true);
						moreLinkLayout.setEnabled(true);
						moreLinkTextLayout.setEnabled(true);
						showCtrl(remarkMoreLinkLayout, true);
					} else {
						showCtrl(moreLinkIcon, false);
						showCtrl(nullRemarksText, false);
						showCtrl(moreLinkLayout, true);
						showCtrl(moreLinkTextLayout, true);
						moreLinkLayout.setEnabled(false);
						moreLinkTextLayout.setEnabled(false);
						showCtrl(remarkMoreLinkLayout, false);
					}
					remarksText.setText(trip.remark);
				}
				if (trip.hotline != null && !trip.hotline.equals("")) {
					showCtrl(consultButton, true);
				} else {
					showCtrl(consultButton, false);
				}
				// The menu and share buttons are only ever shown here, never hidden.
				if (!TextUtils.isEmpty(titleText.getText().toString())) {
					showCtrl(moreMenuButton, true);
					showCtrl(shareButton, true);
				}
				if (TextUtils.isEmpty(trip.insuranceUrl)) {
					showCtrl(controls.insuranceView, false);
				} else {
					showCtrl(controls.insuranceView, true);
				}
				app();
				// The owner's bar: add point, map and chat, with no apply or pay. An ended trip
				// (status -1) also shows the ended marker.
				if (BaseApplication.isCurrentUser(trip.userId)) {
					if (-1 == trip.status) {
						showCtrl(tripOverImage, true);
					}
					showCtrl(controls.addPointLayout, true);
					showCtrl(controls.mapLayout, true);
					showCtrl(controls.chatLayout, true);
					showCtrl(controls.applyLayout, false);
					showCtrl(controls.appliedLayout, false);
					showCtrl(controls.payLayout, false);
					showCtrl(controls.ownerDivider, true);
					showCtrl(controls.ownerActionView, true);
					showCtrl(controls.applyTripDivider, true);
					showCtrl(controls.commonDivider, true);
					showCtrl(controls.memberDivider, false);
					return;
				}
				// The member bar by status. Status -1 labels appliedButton as ended and shows the
				// marker. Status 0 offers pay when fee is above zero and apply otherwise. Status 1
				// shows the waiting label, worded by fee. Statuses 2 and 3 open map and chat. Any
				// other status leaves the bar as the last call set it.
				switch (trip.status) {
				case -1:
					showCtrl(controls.appliedLayout, false);
					controls.appliedButton.setText("行程已结束");
					showCtrl(tripOverImage, true);
					showCtrl(controls.addPointLayout, false);
					showCtrl(controls.mapLayout, true);
					showCtrl(controls.applyLayout, false);
					showCtrl(controls.payLayout, false);
					showCtrl(controls.chatLayout, true);
					showCtrl(controls.commonDivider, true);
					showCtrl(controls.memberDivider, false);
					showCtrl(controls.ownerDivider, false);
					showCtrl(controls.ownerActionView, false);
					return;
				case 0:
					if (trip.fee > 0) {
						showCtrl(controls.payLayout, true);
						showCtrl(controls.payTripDivider, false);
						showCtrl(controls.applyLayout, false);
					} else {
						showCtrl(controls.applyLayout, true);
						showCtrl(controls.payTripDivider, false);
						showCtrl(controls.payLayout, false);
					}
					showCtrl(controls.addPointLayout, false);
					showCtrl(controls.mapLayout, true);
					showCtrl(controls.appliedLayout, false);
					showCtrl(controls.chatLayout, false);
					showCtrl(controls.commonDivider, true);
					showCtrl(controls.ownerDivider, false);
					showCtrl(controls.memberDivider, false);
					showCtrl(controls.ownerActionView, false);
					return;
				case 1:
					showCtrl(controls.appliedLayout, true);
					if (trip.fee > 0) {
						controls.appliedButton.setText("你已付费报名，等待对方同意");
					} else {
						controls.appliedButton.setText("你已报名，等待对方同意");
					}
					showCtrl(controls.addPointLayout, false);
					showCtrl(controls.mapLayout, true);
					showCtrl(controls.applyLayout, false);
					showCtrl(controls.payLayout, false);
					showCtrl(controls.chatLayout, false);
					showCtrl(controls.commonDivider, true);
					showCtrl(controls.ownerDivider, false);
					showCtrl(controls.memberDivider, false);
					showCtrl(controls.ownerActionView, false);
					return;
				case 2:
				case 3:
					showCtrl(controls.mapLayout, true);
					showCtrl(controls.chatLayout, true);
					showCtrl(controls.addPointLayout, false);
					showCtrl(controls.applyLayout, false);
					showCtrl(controls.appliedLayout, false);
					showCtrl(controls.payLayout, false);
					showCtrl(controls.commonDivider, true);
					showCtrl(controls.memberDivider, true);
					showCtrl(controls.ownerDivider, false);
					showCtrl(controls.ownerActionView, false);
					return;
				default:
					return;
				}
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reads the keys onSaveInstanceState writes; the defaults apply when a key is absent.
		avatarOrPublish = savedInstanceState.getBoolean("mAvatarOrPublish", true);
		newImagePath = savedInstanceState.getString("mNewImagePath", "");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshTripState();
	}

	/**
	 * Skipped while firstLoad is true: on the resume right after onCreate, and on every resume
	 * until refreshView has run with a non-null trip.
	 */
	final void refreshTripState() {
		// 刷新行程状态
		if (!firstLoad) {
			// Requests a new point list and drops the stored trip detail for this id.
			TripCacheManager.getInstance().refreshTripPointList(tripId);
			TripCacheManager.getInstance().evictTripDetail(tripId);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("mAvatarOrPublish", avatarOrPublish);
		// Saves getCameraPath rather than newImagePath, so a photo path held only by the popup is
		// kept.
		outState.putString("mNewImagePath", getCameraPath());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Turns a four-character tpTime such as "0930" into "09:30". A null point, null text or any
	 * other length gives "00:00". The characters are not checked to be digits.
	 */
	private static String formatTime(TripPointEntity point) {
		if (point == null)
			return "00:00";

		String res = "00:00";
		String v = point.tpTime;
		if (v != null && 4 == v.length()) {
			res = v.substring(0, 2) + ":" + v.substring(2, 4);
		}
		return res;
	}

	/**
	 * For the background image, the picked photo is shown at once and then uploaded with tag T109.
	 * The result arrives in onServerResponse. avatarBitmap is decoded anew for each picked photo.
	 */
	@Override
	public void onImageReady(String photoPath, boolean fromCamera) {
		if (!TextUtils.isEmpty(photoPath)) {
			if (avatarOrPublish) {
				avatarBitmap = ImageUtils.decodeFile(photoPath);
				if (null != avatarBitmap) {
					tripBgImage.setImageBitmap(avatarBitmap);
				}
				// This dialog is closed by the T109 branch of onServerResponse.
				showLoadingDialog(R.string.saving);
				ApiClient.getInstance().uploadImage("T109", photoPath, 0);
			} else {
				// Publish path: the photo is uploaded under tag T103, which the T109 check in
				// onServerResponse skips. PublishCardActivity then opens with request code 12, the
				// current user as owner, and whether the camera was used.
				ApiClient.getInstance().uploadImage("T103", photoPath);
				Intent intent = new Intent(this, PublishCardActivity.class);
				intent.putExtra("owner", mApplication.getCurrentUserId());
				intent.putExtra("image_path", photoPath);
				intent.putExtra("BYCAMERA", fromCamera ? 1 : 0);
				startActivityForResult(intent, 12);
			}
		}
	}

	/**
	 * A null list becomes empty, so groupByDay always returns a list here. The adapter is created
	 * once and later given new groups, and then every group is expanded so all points show without
	 * tapping.
	 */
	private void setTripPoints(List points) {
		List<TripPointEntity> plist = points;
		if (plist == null) {
			plist = new ArrayList<TripPointEntity>();
		}

		List groupArr = groupByDay(plist);

		if (groupArr == null)
			return;
		if (adapter == null) {
			int tid = tripId;
			adapter = new TripPointExpandableAdapter(this, groupArr);
			expandList.setAdapter(adapter);
		} else {
			adapter.setGroups(groupArr);
			adapter.notifyDataSetChanged();
		}
		int count = groupArr.size();
		if (count > 0) {
			for (int position = 0; position < count; position++)
				try {
					if (!expandList.isGroupExpanded(position)) {
						expandList.expandGroup(position);
					}
				} catch (Exception ex) {
				}
		}
	}

	private TripPointExpandableAdapter adapter;

	@Override
	public void onClick(View view) {
		// Views whose id fails ExtraKeys.isPositive are ignored before the switch.
		if (view == null || !ExtraKeys.isPositive((long) view.getId())) {
			return;
		}

		switch (view.getId()) {
		case R.id.lin_trip_point_add:
		case R.id.ll_point_add:
			addTrips(view);
			break;
		case R.id.lin_apply:
			apply(view);
			break;
		case R.id.lin_pay:
			app();
			// Only a user whose isPrivate returns true goes to ordering; anyone else gets a dialog
			// offering to bind a phone number.
			if (mApplication.getCurrentUser().isPrivate()) {
				OrderActivity.start(this, tripId + "");
			} else {
				String msg = String.format("您还未绑定手机号码，是否绑定？");
				new com.belrovia.android.popupwindow.ConfirmDialog(this, "提示信息", msg, "是", "否 ",
						new TripPointBindPhoneClickListener(this)).show();
			}
			break;

		case R.id.lin_map:
			map(view);
			break;
		case R.id.lin_chat:
			// Chat opens only with a non-empty, non-zero emGroupId the user belongs to; otherwise
			// a toast says it cannot open.
			if (trip != null && ExtraKeys.isNotEmptyAndNotZero(trip.emGroupId) && CommonUtils.isInGroup(trip.emGroupId)) {
				ChatActivity.openGroup(this, trip.emGroupId);
			} else {
				showCustomToast("不能打开");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加行程点
	 */
	public void addTrips(View view) {
		// Reads trip.id, so trip must be non-null when this runs.
		Intent intent = new Intent(this, TripPointAddActivity.class);
		intent.putExtra("tripId", trip.id);
		startActivity(intent);

	}

	/**
	 * 申请行程
	 */
	public void apply(View view) {
		// The dialog is shown before the request starts. TripPointApplyTask then runs on a new
		// thread with the trip id.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在发送请求...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		int id = trip.id;
		new Thread(new TripPointApplyTask(this, id)).start();
	}

	/**
	 * 打开地图
	 */
	@SuppressWarnings("unchecked")
	public void map(View view) {
		if (trip == null) {
			showCustomToast("不能打开");
			return;
		}
		ArrayList<MarkerData> markers = null;
		List<TripPointEntity> points = TripCacheManager.getInstance().getTripTimeline(tripId);
		
		if(points!=null&&points.size()>0)
		{
			
			// Sorts the list returned by the cache in place with TripPointDayTimeComparator.
			Collections.sort(points, new TripPointDayTimeComparator(this));
			Random ran = new Random(1000);
			for (TripPointEntity point : points) {
				// Points with zero lon or lat are left off. If none remain, markers stays null and
				// openFleet receives null.
				if (ExtraKeys.isNonZero(point.lon) && ExtraKeys.isNonZero(point.lat)) {
					if (null == markers) {
						markers = new ArrayList<MarkerData>(10);
					}
					MarkerData data = new MarkerData(point.id);
					// Stored coordinates are cast to long and converted by
					// GeoUtils.decodeCoordinate; the Baidu LatLng then takes latitude first.
					double lng = GeoUtils.decodeCoordinate((long) point.lon);

					data.latLng = new LatLng(GeoUtils.decodeCoordinate((long) point.lat), lng);
					data.title = point.address;
					// Day number and formatted time; for example, day 2 with tpTime "1400" shows
					// as 第2天 14:00.
					data.snippet = ("第" + point.tpDay + "天" + " " + formatTime(point));
					data.tag = point;
					markers.add(data);
				}
			}
			
		}

		String emGroupId = trip.emGroupId;
		// The chat group id is passed only when the user is in that group.
		if (!CommonUtils.isInGroup(trip.emGroupId)) {
			emGroupId = null;
		}
		String name = trip.title;
		openFleet(this, emGroupId, markers, 0L, name);
	}

	@Override
	public void onServerResponse(BaseResult result) {
		// The first if/else chain handles at most one of the list, message, info, quit and trip
		// results. The FlagResult, TripNameResult and TripAccountResponse checks after it run on
		// every result.
		super.onServerResponse(result);
		if (result instanceof TripPointListResponse) {
			TripPointListResponse listResponse = (TripPointListResponse) result;
			if (listResponse.isSuccess()) {
				showCtrl(moreMenuButton, true);
				showCtrl(shareButton, true);
				if (listResponse.points != null) {
					setTripPoints(listResponse.points);
				}
				// A successful response with null points shows the empty-trip layout and an empty
				// adapter, to the owner only.
				if (listResponse.points == null) {
					app();
					if (BaseApplication.isCurrentUser(trip.userId)) {
						showCtrl(nullTripLayout, true);
						expandList.setAdapter(new TripPointExpandableAdapter(this, new ArrayList()));
					} else {
						showCtrl(nullTripLayout, false);
					}
				} else {
					showCtrl(nullTripLayout, false);
				}
				runOnUiThread(new TripPointRefreshRunnable(this));
			}
		} else if (result instanceof TripMessageResponse
				&& "tripMemberApply".equals(((TripMessageResponse) result).message)) {
			TripMessageResponse applyResponse = (TripMessageResponse) result;
			showResMsg(result, "已提交报名申请", "操作失败");
			if (applyResponse.isSuccess() && trip != null) {
				TripCacheManager.getInstance().evictTripDetail(trip.id);
			}
		} else if (result instanceof TripMessageResponse) {
			TripMessageResponse messageResponse = (TripMessageResponse) result;
			showResMsg(result, "已提交", "操作失败");
			if (messageResponse.isSuccess() && trip != null) {
				TripCacheManager.getInstance().evictTripDetail(trip.id);
			}
		} else if (result instanceof TripInfoResponse) {
			TripInfoResponse infoResponse = (TripInfoResponse) result;
			if (infoResponse.isSuccess() && "info".equals(infoResponse.action)) {
				trip = infoResponse.trip;
				refreshView();
			}
		} else if (result instanceof TripQuitResponse) {
			TripQuitResponse quitResponse = (TripQuitResponse) result;
			showResMsg(result, "已处理", "操作失败");
			if (quitResponse.isSuccess()) {
				finish();
			}
		} else if (result instanceof TripResult) {
			// A new trip in a TripResult closes this screen and opens another one for the new id.
			TripResult tripResult = (TripResult) result;
			if (tripResult.isSuccess()) {
				TripEntity newTrip = tripResult.trip;
				if (newTrip != null) {
					finish();
					Intent intent = new Intent(this, TripPointListActivity.class);
					intent.putExtra("tripId", newTrip.id);
					startActivity(intent);
				}
			}
		}
		if (result instanceof FlagResult && !((FlagResult) result).isSuccess()) {
			showDebugToast("图片上传失败");
		}
		if (result instanceof TripNameResult) {
			TripNameResult uploadResponse = (TripNameResult) result;
			// Uploads with any other tag, such as T103, stop here.
			if (!uploadResponse.getExtraMessage().equals("T109")) {
				return;
			}
			dismissLoadingDialog();
			// On success the server URL replaces the locally decoded preview and the image id is
			// attached to the trip. On failure the trip's previous background is shown again when
			// it has one.
			if (uploadResponse.isSuccess()) {
				uploadedImageId = uploadResponse.imageId;
				imagePath = uploadResponse.imageUrl;
				ApiClient.getInstance().showImage(imagePath, tripBgImage, R.drawable.before_load_img,
						R.drawable.before_load_img);
				ApiClient.getInstance().setTripImage(tripId, uploadedImageId);
			} else {
				showCustomToast("图片上传失败");
				if (trip.imageId > 0) {
					ApiClient.getInstance().showImage(trip.imageUrl, tripBgImage, R.drawable.before_load_img,
							R.drawable.before_load_img);
				}
			}
		}
		if (result instanceof TripAccountResponse) {
			TripAccountResponse accountResponse = (TripAccountResponse) result;
			// Only the trip owner's account updates the avatar; responses for other users are
			// ignored.
			if (accountResponse.isSuccess() && accountResponse.account != null
					&& accountResponse.account.userId == trip.userId) {
				ApiClient.getInstance().showImage(accountResponse.account.avatarUrl, avatarView,
						R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
			}
		}
	}
}
