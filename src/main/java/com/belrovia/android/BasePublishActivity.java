/*
 * Drives a card-publishing screen. loadData reads the owner, owner name and an optional
 * preselected image from the launching Intent, picks a background and pushes the option fields
 * into the checkboxes through refreshOptions. A picked image is uploaded first under the "T103"
 * tag, and the server's id is kept in imageId. submitCard then sends the card under "T102", built
 * from the checkboxes, location and comment, with fillRequest as the hook for subclasses.
 * onServerResponse links the two steps: if publish was tapped before the upload finished,
 * waitingUpload makes a successful upload submit the card.
 */
package com.belrovia.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.activity.PublishCardActivity;
import com.belrovia.android.activity.PublishPuzzleActivity;
import com.belrovia.android.activity.PublishSecretActivity;
import com.belrovia.android.adapter.SecretCardAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripNameResult;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.popupwindow.MenuPopupWindow;
import com.belrovia.android.util.CardBinder;
import com.belrovia.android.util.ExpiringTimer;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.view.CardBgGalleryView;
import com.belrovia.android.view.CirclePageIndicator;
import com.belrovia.android.view.PageSelectListener;
import com.belrovia.android.view.RefreshListener;
import com.belrovia.android.view.SecretTextHelper;

public abstract class BasePublishActivity extends BaseCardActivity implements ImagePickCallback,
		PageSelectListener {
	/**
	 * Static, so the 10-second publish guard in onClickTitleRightButton is shared by every
	 * instance of every subclass and is not reset when a new screen opens.
	 */
	protected static long lastClickTime = 0;
	protected TextView publishTip;
	protected CheckBox secretCheck;
	protected CheckBox timeLimitCheck; // 定时显示
	protected CheckBox publicCheck;// 公开炫耀
	protected CheckBox locSecretCheck;

	protected TextView contentText;
	private RelativeLayout optionsPager;
	private LinearLayout templatePager;
	protected CirclePageIndicator bgIndicator;
	protected CardBgGalleryView bgGallery;
	protected View header;

	public TextView rightBottomText;
	protected MenuPopupWindow cameraPopup;

	/**
	 * Set to null after a successful "T103" response, so a non-empty path with imageId 0 means an
	 * upload is still outstanding.
	 */
	protected String imagePath; // 保存选择的图片路径以便于稍后提交
	protected int backgroundIndex;
	private String comment = "";

	/**
	 * The opt fields hold pending option values that refreshOptions copies into the checkboxes;
	 * they are also what saved state restores. optPublic starts true and loadData clears it for
	 * another user's card.
	 */
	private boolean optSecret = false;
	private boolean optTimeLimit = false;
	private boolean optLocSecret = false;
	private boolean optPublic = true;
	public String puzzleAnswer = "";
	/**
	 * Camera path restored from saved state; getCameraPath falls back to it when the popup has
	 * none.
	 */
	private String newImagePath = "";
	private int imageUploadTimes = 0;

	protected long ownerId = 0;// 车辆所有者id
	protected String ownerName;// 车辆所有者nick_name
	protected int panelMode = 0;
	/**
	 * 0 means no uploaded image; set from the "T103" response and sent as the "image" field.
	 */
	protected int imageId = 0;
	protected long lastToastTime = 0;
	/**
	 * Started in loadData when an image path comes with the Intent and reset when the "T103"
	 * response arrives; while it is active, a publish tap does not start a second upload.
	 */
	protected ExpiringTimer imageUploader = new ExpiringTimer();

	private int byCamera = 0;// 是否是现拍上传的
	protected View locSecretView = null; // 位置秘密
	protected View publicLayout = null; // 公开炫耀
	protected View secretOption = null; // 发布队友秘密
	protected View puzzleOption = null; // 发布猜谜
	protected boolean publishing = false;
	/**
	 * Set when publish is tapped before the image id is known, so the upload success handler
	 * submits the card.
	 */
	private boolean waitingUpload = false;
	/**
	 * Refreshed from nextRequestId on every submit.
	 */
	private int mDataPage = 0; // id of the T102 request

	/**
	 * Opens the secret screen only when a positive owner id comes with an empty name. For example,
	 * owner 42 with a null name opens PublishSecretActivity, while owner 42 with a name, or owner
	 * 0, opens PublishCardActivity. The result returns to the caller under request code 9.
	 */
	public static void startPublish(BaseActivity from, long owner,
			String owner_name) {
		Intent it = null;
		if (0 < owner && TextUtils.isEmpty(owner_name))
			it = new Intent(from, PublishSecretActivity.class);
		else
			it = new Intent(from, PublishCardActivity.class);
		it.putExtra("owner", owner);
		it.putExtra("owner_name", owner_name);
		from.startActivityForResult(it, 9);
	}

	/**
	 * Empty paths are ignored. imageId is cleared first so a stale id from an earlier image cannot
	 * be submitted while this upload is pending; the answer comes back in onServerResponse tagged
	 * "T103".
	 */
	private void uploadImage(String path, boolean showLoading) {
		if (TextUtils.isEmpty(path))
			return;
		if (showLoading)
			showLoadingDialog(R.string.saving);
		imageId = 0;
		ApiClient.createInstance().uploadImage("T103", path); // 上传二进制图片数据
	}

	/**
	 * The public row is shown only when config enables it and the owner is a positive id other
	 * than the current user. Both paths reset the content text to comment; only all=false, the
	 * restore path, also puts back the puzzle answer.
	 */
	private void refreshOptions(boolean all) {
		if (ApiConfig.isPublicOptionEnabled() && 0 < ownerId) {
			if (!app().isCurrentUser(ownerId))
				publicLayout.setVisibility(View.VISIBLE);
			else
				publicLayout.setVisibility(View.GONE);
		} else
			publicLayout.setVisibility(View.GONE);

		publicCheck.setChecked(optPublic);

		View templateView = headerContainer
				.findViewById(R.id.publish_operationbar_template);
		if (templateView != null) {
			templateView.setVisibility(View.VISIBLE);
		}
		if (puzzleOption != null) {
			if (ApiClient.createInstance().isPubPuzzleAllowed()
					&& !(this instanceof PublishPuzzleActivity))
				puzzleOption.setVisibility(View.VISIBLE);
			else
				puzzleOption.setVisibility(View.GONE);
		}
		ApiClient.createInstance().isPubSecretAllowed();
		secretCheck.setChecked(optSecret);
		showCtrl(secretOption, false);
		timeLimitCheck.setChecked(optTimeLimit);
		if (ApiConfig.isLocSecretEnabled()) {
			locSecretView.setVisibility(View.VISIBLE);
			locSecretCheck.setChecked(optLocSecret);
		} else {
			locSecretView.setVisibility(View.GONE);
		}
		if (!all) {
			rightBottomText.setText(puzzleAnswer); // 猜的东西
		}
		contentText.setText(comment);
	}

	/**
	 * Only the puzzle and secret screens toggle the tip, hiding it while an options or template
	 * panel is open.
	 */
	private void setTipVisible(boolean visible) {
		if (this instanceof PublishPuzzleActivity || this instanceof PublishSecretActivity) {
			if (publishTip != null) {
				if (visible)
					publishTip.setVisibility(View.VISIBLE);
				else
					publishTip.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Blocks leaving only on the first attempt with unsaved input: a path still waiting for
	 * upload, an uploaded image, or non-empty text. Presses at t=0 and t=600 ms show the toast and
	 * return false, then return true, because 600 ≤ 1000; after more than a second the warning
	 * repeats.
	 */
	private boolean checkExit() {
		boolean ret = true;
		boolean modified = (!TextUtils.isEmpty(imagePath) && imageId == 0) ? true
				: (0 < imageId) ? true
						: (!TextUtils.isEmpty(contentText.getText().toString())) ? true
								: false;
		if (modified) {
			long current = System.currentTimeMillis();
			if (current - lastToastTime > 1000) {

				showCustomToast("已经有输入内容，再点一次放弃");
				ret = false;
				lastToastTime = current;
			}
		}
		return ret;
	}

	private void submitCard() {
		showLoadingDialog("正在发布...");
		setTitleText("发布...");
		CharSequence commentBuf = contentText.getText();
		ApiRequest apiRequest = new ApiRequest(
				ApiClient.createInstance(), "cardpost");
		apiRequest.put("sender", mApplication.getCurrentUserId());
		// For example, ownerId 0 sends the sender id as owner.
		apiRequest.put("owner", (0 == ownerId) ? mApplication.getCurrentUserId() : ownerId); // owner
																					// 默认为当前用户.
		if (this instanceof PublishPuzzleActivity)
			apiRequest.put("type", "1");
		else
			apiRequest.put("type", "0"); // 炫耀
		apiRequest.put("image", imageId); // 图片id

		// The camera flag is sent only when an uploaded image exists and it came from the camera.
		boolean isCam = (0 != imageId && 0 != byCamera) ? true : false;
		if (isCam)
			apiRequest.put("is_bycamera", 1L); // 是否是相机拍的

		if (timeLimitCheck.isChecked())
			apiRequest.put("time_limit", 10L); // 队友秘密定时显示

		if (secretCheck.isChecked())
			apiRequest.put("is_anonymous", 1L); // 队友秘密

		// An unchecked public box limits visibility: 1 when the owner name is known, 2 when it is
		// empty.
		if (!publicCheck.isChecked())
			apiRequest.put("owner_only", TextUtils.isEmpty(ownerName) ? 2L
					: 1L); // 发布者和车主可见
		apiRequest.put("background", backgroundIndex); // 背景
		apiRequest.put("comment", commentBuf); // 评语
		apiRequest.put("lon", LocationTracker.getInstance().getEncodedLon()); // 经度
		apiRequest.put("lat", LocationTracker.getInstance().getEncodedLat()); // 纬度

		if (locSecretCheck.isChecked())
			apiRequest.put("locsecret", 1L); // 位置秘密.

		apiRequest.put("addr", LocationTracker.getInstance().getAddress()); // 地点名称

		// 子类可以复写以接受定制化参数

		fillRequest(apiRequest);

		// 请求数据

		mDataPage = ApiClient.createInstance().nextRequestId();
		// The answer arrives tagged "T102" in onServerResponse, which clears publishing.
		ApiClient.createInstance().loadUserTrackFlow("T102", apiRequest.build(), mDataPage);
		publishing = true;
	}

	// 子类可以复写以接受定制化参数
	protected void fillRequest(ApiRequest apiRequest) {
		// do nothing for default
	}

	/**
	 * The order is required: initViews finds the views that initEvents wires up, and loadData uses
	 * the gallery, header and checkboxes that both set up.
	 */
	protected void setupContent() {
		setContentView(R.layout.activity_common_cardview);
		initViews();
		initEvents();
		loadData();
	}

	@Override
	public final void onPositionSelected(int index) {
		// With an image chosen or uploaded, a template change first asks for confirmation, passing
		// the index to PublishColorListener. Otherwise it switches the background at once and
		// drops any image state.
		if (imagePath != null || imageId != 0) {
			// do warning
			ConfirmDialog confirm = new ConfirmDialog(this, "提示",
					"已经选了新图片，是否放弃？", "是", "否 ", new PublishColorListener(this,
							index));
			confirm.show();
		} else {
			backgroundIndex = index;
			header.setBackgroundResource(CardBinder.resIdAt(index));
			imageId = 0;
			imagePath = null;
		}
	}

	protected void loadData() {
		SecretCardAdapter adapter = new SecretCardAdapter(mApplication, this, null);
		getListView().setAdapter(adapter);
		bgGallery.loadPage();
		bgIndicator.setViewPager(bgGallery.getViewPager());
		// The puzzle screen always starts on background 1; other screens pick a random one.
		if (this instanceof PublishPuzzleActivity)
			backgroundIndex = 1;
		else
			backgroundIndex = CardBinder.randomIndex();
		header.setBackgroundResource(CardBinder.resIdAt(backgroundIndex));
		setMoreIcon(R.drawable.ic_send_btn);

		ownerId = getIntent().getLongExtra("owner", 0);
		ownerName = getIntent().getStringExtra("owner_name");
		imagePath = getIntent().getStringExtra("image_path");
		if (!TextUtils.isEmpty(imagePath)) {
			imageUploader.start();
		}
		byCamera = getIntent().getIntExtra("BYCAMERA", 0);
		// Another user's card defaults to not public.
		if (0 != ownerId && ownerId != app().getCurrentUserId())
			optPublic = false;
		if (0 != ownerId && ownerId != app().getCurrentUserId()
				&& !TextUtils.isEmpty(ownerName))
			optSecret = false;
		// all=true leaves the right-bottom text as laid out.
		refreshOptions(true);
	}

	public void clickOnCamera(View view) {
		if (!ApiClient.createInstance().isNetworkAvailable())
			showCustomToast(R.string.net_weak);
		else {
			cameraPopup.initData();
			// hideSecretAndPuzzle is repeated after initData.
			cameraPopup.hideSecretAndPuzzle();
			cameraPopup.showAtLocation(headerContainer, Gravity.CENTER, 0, 0);
		}
	}

	public void clickOnCardText(View v) {
		getListView().scrollTo(0, 0);
	}

	public void clickOnLeftBotmTip(View v) {
		// 公开炫耀
		showCustomToast(R.string.pub_for_other);
	}

	/**
	 * The options and template panels are mutually exclusive. The tip reappears only when the
	 * options panel closes. panelMode is set to 2 on every tap, whether opening or closing.
	 */
	public void clickOnMore(View v) {
		if (templatePager.getVisibility() == View.VISIBLE)
			templatePager.setVisibility(View.GONE);

		if (optionsPager.getVisibility() != View.VISIBLE) {
			optionsPager.setVisibility(View.VISIBLE);
			setTipVisible(false);
		} else {
			optionsPager.setVisibility(View.GONE);
			setTipVisible(true);
		}
		panelMode = 2;

	}

	public void clickOnTemplate(View v) {
		if (optionsPager.getVisibility() == View.VISIBLE)
			optionsPager.setVisibility(View.GONE);

		if (templatePager.getVisibility() != View.VISIBLE) {
			templatePager.setVisibility(View.VISIBLE);
			setTipVisible(false);
		} else {
			templatePager.setVisibility(View.GONE);
			setTipVisible(true);
		}
	}

	// 检查积分是否足够
	protected final boolean checkPoints() {
		boolean ret = false;
		// With a limit of 50, a user value of 30 shows a toast naming both numbers and returns
		// false; a value of 50 passes.
		long point = ApiConfig.getPageLimit();
		if (point > app().getCurrentUser().value) { // 积分不足
			String number = String.format("发布猜图需要%d 点\n你现有积分%d",
					ApiConfig.getPageLimit(), app().getCurrentUser().value);
			showCustomToast(number, Toast.LENGTH_LONG);
		} else
			ret = true;
		return ret;
	}

	@Override
	public String getCameraPath() {
		// Prefers the popup's photo path and falls back to newImagePath; the result may be null.
		String path = null;

		if (cameraPopup != null)
			path = cameraPopup.getPhotoPath();
		if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(newImagePath))
			return newImagePath;
		return path;
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		bgGallery.setClickListener(this);
		getListView().setRefreshListener((RefreshListener) null);
	}

	@Override
	protected void initViews() {
		super.initViews();

		// Inflated with the list as parent for layout params but not attached, then added as a
		// list header.
		headerContainer = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.include_publish_card, getListView(), false);

		header = headerContainer.findViewById(R.id.header_secret_card);
		SecretTextHelper.adjustSecretContent(header);
		addHeaderView(headerContainer);

		ViewStub optionStub = (ViewStub) findViewById(R.id.options_pager_stub);
		// ViewStub.inflate replaces the stub and works only once, so initViews must run once per
		// activity.
		optionsPager = (RelativeLayout) optionStub.inflate();

		ViewStub templateStub = (ViewStub) findViewById(R.id.template_pager_stub);
		templatePager = (LinearLayout) templateStub.inflate();

		bgGallery = (CardBgGalleryView) templatePager
				.findViewById(R.id.card_bg_imgs);
		bgIndicator = (CirclePageIndicator) templatePager
				.findViewById(R.id.indicator);
		cameraPopup = new MenuPopupWindow(this);
		cameraPopup.hideSecretAndPuzzle();
		contentText = (TextView) header.findViewById(R.id.secret_content_text);
		publishTip = (TextView) findViewById(R.id.card_publish_tip);

		rightBottomText = (TextView) header
				.findViewById(R.id.tv_right_bottom);
		secretOption = findViewById(R.id.option_secret);
		puzzleOption = findViewById(R.id.option_publish_puzzle);
		locSecretView = findViewById(R.id.option_locsecret);
		publicLayout = findViewById(R.id.option_public_layout);
		secretCheck = (CheckBox) findViewById(R.id.option_cb_secret);
		// Only sets the pending field; loadData's refreshOptions applies it to the checkbox.
		if ((this instanceof PublishSecretActivity) || ApiConfig.isSecretDefault()) {
			optSecret = true;
		} else {
			optSecret = false;
		}
		timeLimitCheck = (CheckBox) findViewById(R.id.option_cb_timelimit);
		locSecretCheck = (CheckBox) findViewById(R.id.option_cb_locsecret);
		publicCheck = (CheckBox) findViewById(R.id.option_cb_public);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 0 to 4 go to image handling; others only reach super.
		switch (requestCode) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			onImageActivityResult(requestCode, resultCode, data, this);
			break;

		}
	}

	@Override
	public void onBackPressed() {
		if (checkExit()) {
			super.onBackPressed();
		}
	}

	// 发布猜谜页面
	public void onClickPubPuzzle(View view) {
		// Both the unsaved-input check and the points check must pass; this screen then finishes
		// and is replaced by the puzzle screen for the same owner.
		if(checkExit())
			if (checkPoints()) {
				Intent it = new Intent(this, PublishPuzzleActivity.class);
				it.putExtra("owner", ownerId);
				it.putExtra("owner_name", ownerName);
				startActivity(it);
				finish();
			}
	}

	@Override
	public void onClickTitleMiddleButton(View v) {
		onBackPressed();
	}

	@Override
	public void onClickTitleRightButton(View v) {

		// Taps within 10 s of the last one are dropped before any check. An image not yet uploaded
		// starts an upload unless the timer is active, then waits for it; no text and no image
		// prompts the user; anything else submits.
		long current = System.currentTimeMillis();
		if (current - lastClickTime < 10000) // 10秒不允许点两次发布
			return;
		lastClickTime = current;

		if (!TextUtils.isEmpty(imagePath) && imageId == 0) {
			if (!imageUploader.isActive()) {
				uploadImage(imagePath, true);
			}
			waitingUpload = true;
			showLoadingDialog("网速慢,正在努力保存图片...");
		} else if (TextUtils.isEmpty(contentText.getText()) && imageId == 0)
			showCustomToast("请选择图片或输入文字");
		else
			submitCard();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContent();
	}

	@Override
	public void onImageReady(String path, boolean byCamera) {
		// byCamera 为true表示是使用相机拍照的
		Drawable drawable = Drawable.createFromPath(path);
		if (drawable != null)
			header.setBackgroundDrawable(drawable);
		this.byCamera = byCamera ? 1 : 0;
		imagePath = path;
		uploadImage(imagePath, false);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		// Keys must match onSaveInstanceState. Fields are restored before refreshOptions(false)
		// pushes them into the views.
		newImagePath = state.getString("mNewImagePath", newImagePath);
		imageUploadTimes = state.getInt("mImageUploadTimes", imageUploadTimes);
		comment = state.getString("mComment", "");
		puzzleAnswer = state.getString("mPuzzleAnswer", puzzleAnswer);
		optSecret = state.getBoolean("mOptSecret", optSecret);
		optTimeLimit = state.getBoolean("mOptTimeLimit", optTimeLimit);
		optLocSecret = state.getBoolean("mOptLocSecret", optLocSecret);
		optPublic = state.getBoolean("mOptPublic", optPublic);
		refreshOptions(false);
		super.onRestoreInstanceState(state);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("mNewImagePath", getCameraPath());
		outState.putInt("mImageUploadTimes", imageUploadTimes);
		outState.putString("mComment", contentText.getText().toString());
		outState.putString("mPuzzleAnswer", puzzleAnswer);
		// Saves true when either the box or the pending field is true, so a true field survives an
		// unchecked box.
		outState.putBoolean("mOptSecret", secretCheck.isChecked() ? true : optSecret);
		outState.putBoolean("mOptTimeLimit", timeLimitCheck.isChecked());
		outState.putBoolean("mOptLocSecret", locSecretCheck.isChecked());
		outState.putBoolean("mOptPublic", publicCheck.isChecked() ? true : optPublic);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onServerResponse(BaseResult result) {
		super.onServerResponse(result);

		if (result instanceof TripNameResult) {
			TripNameResult nameResult = (TripNameResult) result;
			// On upload success, the id is stored and the path cleared; on failure, both pending
			// flags are cleared so publish can be retried.
			if ("T103".equals(nameResult.getExtraMessage())) {
				imageUploader.reset();
				dismissLoadingDialog();
				if (nameResult.isSuccess()) {
					showDebugToast("图片保存成功");
					imageId = nameResult.imageId;
					imagePath = null;
					if (waitingUpload) {
						waitingUpload = false;
						submitCard();
					}
				} else {
					waitingUpload = false;
					publishing = false;
					showCustomToast("图片保存失败,请重试");
				}
			}
		} else if (result instanceof TripRequestResult) {
			TripRequestResult requestDetail = (TripRequestResult) result;
			if ("T102".equals(requestDetail.getExtraMessage())) {
				waitingUpload = false;
				publishing = false;
				// On success the screen finishes, but the toast still shows; the server message
				// wins over the default texts.
				if (requestDetail.isSuccess())
					finish();
				dismissLoadingDialog();
				if (!TextUtils.isEmpty(requestDetail.getMsg()))

					showCustomToast(requestDetail.getMsg());
				else if (!requestDetail.isSuccess())
					showCustomToast("发布失败 ");
				else
					showCustomToast("发布成功");

			}
		}
	}
}
