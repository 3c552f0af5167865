/*
 * Shows and edits the signed-in user's profile: avatar, nickname, age, origin, signature, gender,
 * car details and phone binding, plus entries for app download, a discovery banner, a "more" web
 * page and a cache-clearing logout. Most edit handlers check the network and login state, then
 * open SimpleEditActivity with a title, the current value and a number, and register a listener
 * built with this activity. Server replies arrive in onServerResponse, which is routed by result
 * type and extra-message tag; on success it copies the pending field into the current user and
 * calls refreshUi, which rebuilds every label. An avatar change is a two-step chain: the image is
 * uploaded under tag T101, then the returned image id is sent in a UserSetAvatar request, and only
 * that reply writes it to the user. isAvatarMode and the camera path are saved in the instance
 * state so a picture result can still be handled after the activity is recreated.
 */
package com.belrovia.android.activity.maintabs;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.ImagePickCallback;
import com.belrovia.android.activity.FriendSpaceActivity;
import com.belrovia.android.activity.PhoneBindActivity;
import com.belrovia.android.activity.PublishCardActivity;
import com.belrovia.android.activity.SimpleEditActivity;
import com.belrovia.android.activity.UserRegNameActivity;
import com.belrovia.android.activity.UserRegSexActivity;
import com.belrovia.android.activity.WebActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripNameResult;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.fleet.ClearTrackMenu;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.popupwindow.GenderPopupWindow;
import com.belrovia.android.popupwindow.MenuPopupWindow;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.ImageUtils;
import com.belrovia.android.util.SysIniManager;
import com.belrovia.android.view.RoundImageView;
import com.belrovia.android.view.UserRankStar;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.activity.EMSettingActivity;

/**
 * 程序设置Activity
 * 
 */
public class MyActivity extends BaseActivity implements
		ServerResponseListener, ImagePickCallback {

	/**
	 * Made visible, with the user's rank cast to int, only while logged in; hidden otherwise.
	 */
	private UserRankStar rankStar;

	/**
	 * The pending fields are not assigned in this class; onServerResponse copies each one into the
	 * current user only when the matching UserEdit reply succeeds.
	 */
	int pendingAge;
	String pendingCarLicense;
	String pendingCarInfo;

	/**
	 * Besides the user record, a successful nickname edit also passes this value to
	 * EM.i().setNick.
	 */
	String pendingNick;
	String pendingFrom;
	String pendingSignature;

	/**
	 * Preview decoded from the picked file; it is decoded only when null and is cleared after the
	 * UserSetAvatar reply or a failed T101 upload, so the next pick decodes again.
	 */
	private Bitmap avatarBitmap;
	/**
	 * These hold the uploaded image between the T101 upload reply and the UserSetAvatar reply,
	 * then are reset to 0 and null whatever the outcome.
	 */
	private int pendingImageId;
	private String pendingImagePath;

	/**
	 * Set only from a successful TripAccountResponse for the current user; while null or empty,
	 * refreshUi hides moreLayout.
	 */
	private String moreUrl = null;

	/**
	 * Restored from the bundle and used by getCameraPath when no popup path is available, e.g.
	 * after recreation.
	 */
	private String newImagePath = ""; // for onSaveInstanceState

	/**
	 * True sends a picked image to avatar upload (T101); false uploads under T103 and opens
	 * PublishCardActivity. This class only ever sets it to true.
	 */
	private boolean isAvatarMode = true;

	private RoundImageView avatarImage;
	private ImageView authImage;
	private TextView nicknameLabel;
	private TextView usernameLabel;
	private ImageView showIcon;
	private TextView exInfoText;
	private TextView carLicenseText;
	private TextView carInfoText;
	private TextView settingNickText;
	private TextView ageText;
	private TextView fromText;
	private TextView signatureText;
	private TextView downloadText;
	private TextView validateInfoText;

	private LinearLayout discoveryLayout = null;
	private LinearLayout moreLayout = null;

	/**
	 * A new popup is created on every avatar click, so its photo path always refers to the latest
	 * menu shown.
	 */
	private MenuPopupWindow avatarPopup;

	/**
	 * Created in onCreate before any edit can happen; dismissed when a UserEditSex reply succeeds.
	 */
	GenderPopupWindow sexPicker;

	@Override
	public String getCameraPath() {
		// Prefers the popup's photo path in avatar mode and falls back to newImagePath; returns
		// null when both are empty. After recreation avatarPopup is null, so the restored path is
		// returned.
		String ret = null;
		if (isAvatarMode && avatarPopup != null) {
			ret = avatarPopup.getPhotoPath();
		}
		if (TextUtils.isEmpty(ret)) {
			if (!TextUtils.isEmpty(newImagePath)) {
				ret = newImagePath;
			}
		}

		return ret;
	}

	/**
	 * Called from onCreate right after initViews; nothing is registered here.
	 */
	@Override
	protected void initEvents() {
	}

	@Override
	protected void initViews() {
		// The title stays "我的资料" unless the user is not logged in, in which case the not-logged-in
		// string is shown.
		super.initViews();
		if (headerBar() != null) {
			String title = "我的资料";

			if (!app().isLoggedIn()) {
				title = getString(R.string.net_notlogin);
			}
			headerBar().setTitle((CharSequence) title);
		}

		avatarImage = (RoundImageView) findViewById(R.id.avatar_image);
		avatarImage.setImageBitmap(app().getDefaultAvatar());

		authImage = (ImageView) findViewById(R.id.auth_me_image);

		nicknameLabel = (TextView) findViewById(R.id.nickname_label);
		usernameLabel = (TextView) findViewById(R.id.username_label);

		exInfoText = (TextView) findViewById(R.id.my_ex_info);
		showIcon = (ImageView) findViewById(R.id.my_showicon);
		carLicenseText = (TextView) findViewById(R.id.my_car_license);
		carInfoText = (TextView) findViewById(R.id.my_car_info);

		settingNickText = (TextView) findViewById(R.id.setting_nickname);
		ageText = (TextView) findViewById(R.id.setting_age);
		fromText = (TextView) findViewById(R.id.setting_imfrom);
		signatureText = (TextView) findViewById(R.id.setting_signature);
		downloadText = (TextView) findViewById(R.id.my_download);

		validateInfoText = (TextView) findViewById(R.id.tv_validate_info);

		discoveryLayout = (LinearLayout) findViewById(R.id.my_setting_discovery);
		moreLayout = ((LinearLayout) findViewById(R.id.lin_More));

		rankStar = (UserRankStar) findViewById(R.id.myspace_user_rank);

		// The discovery row is shown, with the banner's title, only when the banner setting is
		// enabled; otherwise it is hidden.
		if (null != discoveryLayout && SysIniManager.getInstance().banner.isEnabled()) {
			AppUtils.setVisibleOrGone(discoveryLayout, true);

			TextView titleLabel = (TextView) findViewById(R.id.my_discovery_title);
			if (null != titleLabel) {
				titleLabel.setText(SysIniManager.getInstance().banner.getTitle());
			}
		} else {
			AppUtils.setVisibleOrGone(discoveryLayout, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, such as 12 from PublishCardActivity, is handled only by the
		// superclass.
		super.onActivityResult(requestCode, resultCode, data);
		// request codes 0-4 come from picking or taking a picture
		switch (requestCode) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			this.onImageActivityResult(requestCode, resultCode, data, this);
			break;
		}
	}

	public void onClick911(View view) {
	}

	public void onClickAdminClear(View view) {
		// LogoutClickListener receives this activity and is run on the "是" button.
		ConfirmDialog dlg = new ConfirmDialog(this, "提示", "确认清空缓存并退出？",
				"是", "否 ", new LogoutClickListener(this));
		dlg.show();
	}

	public void onClickBindUserInfo(View view) {
		// 手机绑定
		startActivity(PhoneBindActivity.class);
	}

	public void onClickChangeAge(View view) {

		// Example: a stored level of 30 prefills "30", while 12 or 55 prefills an empty field.
		if (checkStatus()) {
			String text = app().getCurrentUser().getLevel() + "";
			// only values from 16 to 50 are shown as the initial text
			if (16 > app().getCurrentUser().getLevel()
					|| 50 < app().getCurrentUser().getLevel()) {
				text = "";
			}
			SimpleEditActivity.start(MyActivity.this, "修改年龄", text, 3);
			// The callback is set statically right after start, so it is in place before the edit
			// screen can return a value.
			SimpleEditActivity.setCallback(new AgeEditListener(this));
		}

	}

	public void onClickChangeCarInfo(View view) {
		// ensureNickSet sends users without a nickname to the nickname editor first, and only then
		// opens this editor.
		if (ensureNickSet(view)) {
			// Prefilled from getInitials, the same value refreshUi shows in carInfoText.
			String text = app().getCurrentUser().getInitials();
			SimpleEditActivity.start(MyActivity.this, "修改座驾信息", text, 50);
			SimpleEditActivity.setCallback(new CarInfoEditListener(this));
		}
	}

	public void onClickChangeCarLicense(View view) {
		if (ensureNickSet(view)) {
			// Prefilled from getRemark, while refreshUi displays the license through
			// ApiClient.userCardLabel.
			String text = app().getCurrentUser().getRemark();
			SimpleEditActivity.start(MyActivity.this, "修改车牌", text, 10);
			SimpleEditActivity.setCallback(new CarLicenseEditListener(this));
		}
	}

	public void onClickChangeFrom(View view) {
		// The offline check comes before the login check, so an offline user sees the weak-network
		// toast even when logged out.
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
		} else {
			if (!app().isLoggedIn()) {
				showCustomToast(R.string.net_tologin);
			} else {
				String text = app().getCurrentUser().from;
				SimpleEditActivity.start(MyActivity.this, "来自哪里", text, 20);
				SimpleEditActivity.setCallback(new FromEditListener(this));
			}
		}
	}

	public void onClickChangeMyName(View view) {
		startActivity(UserRegNameActivity.class);
	}

	public void onClickChangeMySex(View view) {
		startActivity(UserRegSexActivity.class);
	}

	public void onClickChangeNick(View view) {
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
		} else {
			if (!app().isLoggedIn()) {
				showCustomToast(R.string.net_tologin);
			} else {
				String text = app().getCurrentUser().getNickNameOrEmpty();
				SimpleEditActivity.start(MyActivity.this, "修改昵称", text, 10);
				SimpleEditActivity.setCallback(new NickEditListener(this));
			}
		}
	}

	public void onClickChangeSignature(View view) {
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
		} else {
			if (!app().isLoggedIn()) {
				showCustomToast(R.string.net_tologin);
			} else {
				String text = app().getCurrentUser().signature;
				// Unlike the other editors, this call passes an extra true argument.
				SimpleEditActivity.start(MyActivity.this, "修改签名", text, 100,
						true);
				SimpleEditActivity.setCallback(new SignatureEditListener(this));
			}
		}

	}

	public void onClickDiscovery(View view) {
		WebActivity.open(this, SysIniManager.getInstance().banner.getUrl());
	}

	public void onClickDownload(View view) {

		// The app version counts as current when getAppVersionCode() is at least
		// ApiConfig.getMode(). refreshUi uses the same comparison for the "有新版本" label, so the two
		// must change together.
		if (ApiClient.createInstance().getAppVersionCode() < ApiConfig.getMode()) {
			showCustomToast(R.string.download_tips2, Toast.LENGTH_LONG);
		} else {
			showCustomToast(R.string.download_tips1, Toast.LENGTH_LONG);
		}
		// The download URL is copied to the clipboard and then also opened through openSpecial
		// with code 10.
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(ApiConfig.getDownloadUrl());

		openSpecial(this, 10, ApiConfig.getDownloadUrl());
	}

	@Override
	public void onClickEvent(View v) {
		// Only lin_More is handled; that row is hidden while moreUrl is empty, so a click normally
		// has a URL to open.
		switch (v.getId()) {
		case R.id.lin_More:
			WebActivity.open(MyActivity.this, moreUrl);
			break;
		}
	}

	public void onClickLogin(View view) {
		// Nothing happens while a login is in progress; with no stored user it only warns when
		// offline, otherwise it logs out and redraws.
		if (!app().hasLoginTime()) {
			if (!app().hasUser()) {
				if (!ApiClient.createInstance().isNetworkAvailable()) {
					showCustomToast(R.string.net_weak);
				}
			} else {
				this.mApplication.logout(true);
				refreshUi();
			}
		}
	}

	public void onClickMyAccount(View view) {
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
		} else if (!app().hasLoginTime()) {
			if (!app().isLoggedIn()) {
				app().login(app().getDevId(), app().getLoginId(),
						app().getPasswordValue());

				usernameLabel.setText(R.string.logining);
			} else {
				onClickChangeNick(view);
			}
		}
	}

	public void onClickMyAvatar(View view) {
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
		} else {
			if (app().isLoggedIn()) {
				// Set before the popup opens so that onImageReady takes the avatar branch for
				// whatever image this menu returns.
				isAvatarMode = true;
				avatarPopup = new MenuPopupWindow(this);
				avatarPopup.hideSecretAndPuzzle();
				avatarPopup
						.showAtLocation(view, Gravity.CENTER, 0, 0);
			} else {
				onClickLogin(view);
			}
		}
	}

	public void onClickMySpace(View view) {
		Intent intent = new Intent(this, FriendSpaceActivity.class);
		// The current user id is passed under the "userid" key.
		intent.putExtra("userid", BaseApplication.getCurrentUserId());
		startActivity(intent);
	}

	public void onClickServerTrack(View view) {
		if (AppUtils.checkLogin()) {
			new ClearTrackMenu().show(MyActivity.this);
		}
	}

	@Override
	public void onClickTitleRightButton(View view) {
		startActivity(EMSettingActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);

		// The gender picker and its listener are set up before initViews, so sexPicker is never
		// null when onServerResponse dismisses it.
		sexPicker = new GenderPopupWindow(MyActivity.this);
		SexEditListener sexListener = new SexEditListener(this);
		sexPicker.setListener(sexListener);
		
		initViews();
		initEvents();

		// The friend count is requested only for a logged-in user, using that user's id.
		if (app().isLoggedIn()) {
			ApiClient.getInstance().loadFriendCount(
					app().getCurrentUser().userId);
		}
	}

	@Override
	public void onImageReady(String path, boolean isCamera) {
		// An empty path is ignored. In avatar mode the preview is shown first, then a loading
		// dialog covers the upload, whose T101 tag is matched in onServerResponse.
		if (!TextUtils.isEmpty(path)) {
			if (isAvatarMode) {
				if (null == avatarBitmap) {
					avatarBitmap = ImageUtils.decodeFile(path);
				}
				if (null != avatarBitmap) {
					avatarImage.setImageBitmap(avatarBitmap);
				}

				showLoadingDialog(R.string.saving);
				ApiClient.createInstance().uploadImage("T101", path);
			} else {
				ApiClient.createInstance().uploadImage("T103", path);
				Intent intent = new Intent(this, PublishCardActivity.class);
				intent.putExtra("owner", app().getCurrentUserId());
				intent.putExtra("image_path", path);
				// BYCAMERA is 1 for a camera shot and 0 for a gallery pick; the result comes back
				// with request code 12.
				intent.putExtra("BYCAMERA", isCamera ? 1 : 0);
				startActivityForResult(intent, 12);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore value of members from saved state
		isAvatarMode = savedInstanceState.getBoolean("mAvatarOrPublish", true);
		// The keys must match those written in onSaveInstanceState; a missing or null path
		// restores as "".
		newImagePath = savedInstanceState.getString("mNewImagePath", "");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUi();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("mAvatarOrPublish", isAvatarMode);
		// Saves getCameraPath rather than newImagePath, so a popup path taken before recreation
		// survives it.
		outState.putString("mNewImagePath", getCameraPath());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onServerResponse(BaseResult result) {
		// Replies are routed first by result type and then, for name and request results, by the
		// extra-message tag that the request was sent with.
		super.onServerResponse(result);
		if (result instanceof TripAccountResponse) {
			TripAccountResponse instance = (TripAccountResponse) result;

			if (instance.isSuccess()) {
				// moreUrl is kept only when the account in the reply belongs to the logged-in
				// user; the UI is redrawn in every case.
				if (app().isLoggedIn()
						&& app().getCurrentUserId() == instance.account.userId) {
					moreUrl = instance.account.moreUrl;
				}
			}

			refreshUi();
		} else if (result instanceof ApiConfig) {
			ApiConfig instance = (ApiConfig) result;
			refreshUi();
			if (!instance.isSuccess()) {
			}
		} else if (result instanceof TripNameResult) {
			TripNameResult dfs = (TripNameResult) result;

			// The T101 tag marks the avatar upload started in onImageReady; on success the
			// returned image id is sent in a UserSetAvatar request tagged with the same name.
			if (dfs.getExtraMessage().equals("T101")) {
				dismissLoadingDialog();

				if (dfs.isSuccess()) {
					pendingImageId = dfs.imageId;
					pendingImagePath = dfs.imageUrl;

					ApiRequest req = new ApiRequest(
							ApiClient.createInstance(), "UserSetAvatar");
					req.addParam("uid", app().getCurrentUserId());
					req.addParam("imageId", dfs.imageId);
					ApiClient.createInstance()
							.loadUserTrackFlow("UserSetAvatar", req.build(),
									ApiClient.createInstance().nextRequestId());

				} else {
					avatarBitmap = null;
					showCustomToast("图片保存失败");
				}
			}
		} else if (result instanceof TripRequestResult) {
			TripRequestResult rds = (TripRequestResult) result;
			// Only this reply writes the new avatar id and URL to the user; the pending values and
			// preview are cleared whether it succeeded or not.
			if (rds.getExtraMessage().equals("UserSetAvatar")) {
				if (rds.isSuccess()) {
					app().getCurrentUser().avatarId = pendingImageId;
					app().getCurrentUser().avatarUrl = pendingImagePath;
					refreshUi();
				} else {
					showCustomToast("设置失败");
				}
				avatarBitmap = null;
				pendingImageId = 0;
				pendingImagePath = null;
			} else if (rds.getExtraMessage().equals("LocTrackClear")) {
				dismissLoadingDialog();
				showResMsg(rds, "清除完毕", null);
			} else if (rds.getExtraMessage().equals("UserEditNick")
					|| rds.getExtraMessage().equals("UserEditAge")
					|| rds.getExtraMessage().equals("UserEditFrom")
					|| rds.getExtraMessage().equals("UserEditSignature")
					|| rds.getExtraMessage().equals("UserEditSex")
					|| rds.getExtraMessage().equals("UserEditCarLicense")
					|| rds.getExtraMessage().equals("UserEditCarInfo")) {
				// Edit replies share one path: dismiss the dialog, on success write the pending
				// value, redraw and reload the friend count, then show the success or failure
				// message.
				dismissLoadingDialog();

				if (rds.isSuccess()) {
					TripUser info = app().getCurrentUser();

					if (info != null) {
						if (rds.getExtraMessage().equals("UserEditNick")) {
							info.nickName = pendingNick;
							EM.i().setNick(pendingNick);
						} else if (rds.getExtraMessage().equals("UserEditFrom")) {
							info.from = pendingFrom;
						} else if (rds.getExtraMessage().equals("UserEditSignature")) {
							info.signature = pendingSignature;
						} else if (rds.getExtraMessage().equals("UserEditAge")) {
							info.setSortOrder(pendingAge);
						} else if (rds.getExtraMessage().equals("UserEditSex")) {
							// Gender is read from the reply's result value, not from a pending
							// field.
							info.gender = (int) rds.getResult();
							if (sexPicker.isShowing()) {
								sexPicker.dismiss();
							}
						} else if (rds.getExtraMessage().equals("UserEditCarLicense")) {
							info.carLicense = pendingCarLicense;
						} else if (rds.getExtraMessage().equals("UserEditCarInfo")) {
							info.carInfo = pendingCarInfo;
						}
					}
					refreshUi();

					if (app().isLoggedIn()) {
						ApiClient.createInstance().loadFriendCount(
								app().getCurrentUserId());
					}
				}
				showResMsg(rds, "保存成功", "保存失败");
			} else if ("T104".equals(rds.getExtraMessage()) && rds.getJson() != null) {
				refreshUi();
			}
		}
	}

	/**
	 * Returns true only when checkStatus passes and the user already has a nickname; otherwise it
	 * may open the nickname editor and returns false.
	 */
	private boolean ensureNickSet(View view) {
		boolean ret = false;
		if (checkStatus()) {
			if (!app().getCurrentUser().hasNickName()) {
				onClickChangeNick(view);
			} else {
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Called from onResume and after server replies; reads the current user each time, so any
	 * label set elsewhere is overwritten here.
	 */
	private void refreshUi() {
		TripUser user = null;
		if (app().isLoggedIn()) {
			user = app().getCurrentUser();
		}

		headerBar();

		if (null == moreUrl || "".equals(moreUrl)) {
			showCtrl(moreLayout, false);
		} else {
			showCtrl(moreLayout, true);
		}

		// A logged-in user without a nickname sees the prompt "请设置昵称" instead of an empty name.
		if (app().isLoggedIn()) {
			ApiClient.createInstance().showAvatar(
					app().getCurrentUser().avatarUrl, avatarImage);

			if (!app().getCurrentUser().hasNickName()) {
				nicknameLabel.setText("请设置昵称");
			} else {
				nicknameLabel.setText(app().getCurrentUser().nickName);
			}
		} else {
			nicknameLabel.setText("");
			avatarImage.setImageBitmap(app().getDefaultAvatar());
		}

		if (null != user) {
			// While a login is in progress the label shows the logging-in text; otherwise, e.g.
			// for id 1001 and 20 coins with the switch on, it shows "车友号：1001" and "嗨    币：20" on
			// two lines.
			if (app().hasLoginTime()) {
				usernameLabel.setText(R.string.logining);
			} else if (app().isLoggedIn()) {
				if (SysIniManager.getInstance().isHappypaySwitchOn()) {
					usernameLabel.setText(String.format(
							"车友号：%s\r\n嗨    币：%d", user.userId,
							user.getAge()));
				} else {
					usernameLabel
							.setText(String.format("车友号：%s", user.userId));
				}
			}
		} else if (!app().hasLoginTime()) {
			ApiClient.getInstance().isNetworkAvailable();
			usernameLabel.setText("");
		}

		if (app().isLoggedIn()) {
			// user was assigned under the same login check above, so it is set in this branch.
			showCtrl(authImage, user.isFriend());
			settingNickText
					.setText(app().getCurrentUser().getNickNameOrEmpty());

			// The level field holds the age. It is shown only when ExtraKeys.isInRange16To60
			// accepts it, otherwise the field is left blank.
			if (ExtraKeys.isInRange16To60(app().getCurrentUser().getLevel())) {
				ageText.setText(app().getCurrentUser().getLevel() + "");
			} else {
				ageText.setText("");
			}

			fromText.setText(app().getCurrentUser().from);
			// An empty signature shows the no-signature string instead of a blank.
			if (app().getCurrentUser().signature.isEmpty()) {
				signatureText.setText(getString(R.string.noSignature));
			} else {
				signatureText.setText(app().getCurrentUser().signature);
			}
			rankStar.setVisibility(View.VISIBLE);
			rankStar.setRank((int) app().getCurrentUser().rank);
		} else {
			showCtrl(authImage, false);
			ageText.setText("");
			settingNickText.setText("");
			fromText.setText("");
			signatureText.setText(getString(R.string.noSignature));
			rankStar.setVisibility(View.GONE);
		}

		// The extra info row is always hidden here.
		showCtrl(exInfoText, false);

		if (ApiClient.createInstance().getAppVersionCode() >= ApiConfig.getMode()) {
			downloadText.setText("已是最新版");
		} else {
			downloadText.setText("有新版本");
		}

		// Car fields are only refreshed when a user exists; when logged out they keep their
		// previous text.
		if (user != null) {
			carLicenseText.setText(ApiClient.userCardLabel(user));
			carInfoText.setText(user.getInitials());
		}

		if (null != user) {
			// For an 11-digit number such as 12345678901 this shows "123****8901(已绑定)"; numbers of
			// any other length are shown unmasked.
			if (user.isPrivate()) {
				// mask the middle digits of an 11-digit phone number
				String phone = user.mobile;
				if (phone.length() == 11) {
					phone = phone.substring(0, 3) + "****"
							+ phone.substring(7, phone.length());
				}
				this.validateInfoText.setText(phone + "(已绑定)");
			} else {
				this.validateInfoText.setText("尚未绑定");
			}
		}
	}

	/**
	 * Starts this screen from any context with no extras.
	 */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, MyActivity.class));
	}
}
