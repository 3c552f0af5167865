/*
 * Shows a member's profile. onCreate reads the user id from a string or a long "userid" extra,
 * shows a send-message or add-friend button when the profile is someone else's, and requests the
 * profile from the server. refreshProfile fills the views from UserManager's cached TripUser; it
 * runs on every onResume and whenever a successful TripAccountResponse for this id arrives. That
 * response also sets the link behind the "more" row. Clicks open chat, friend adding, coin
 * payment, the "more" web page, or the full-size avatar.
 */
package com.belrovia.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.popupwindow.CommonEditPopupWindow;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.SysIniManager;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.RoundImageView;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.activity.ChatActivity;
import com.easemob.cdyy.activity.ContactAddActivity;

public class UserProfileActivity extends BaseActivity {
	private RoundImageView avatarImage;
	private ImageView genderImage;
	private ImageView authImage;
	private ImageView headerBgImage;
	private TextView nicknameText;
	private TextView usernameText;
	private TextView exInfoText;
	private TextView carLicenseText;
	private TextView carInfoText;
	private TextView settingNicknameText, imFromText;
	private TextView signatureText;
	private ImageView happyPayButton;
	private LinearLayout moreLayout;

	private String userId = null;
	/**
	 * Set only from successful account responses; while it is null or empty, refreshProfile hides
	 * the "more" row.
	 */
	private String webUrl = null;

	/**
	 * While the popup is showing, back closes it first instead of leaving the screen.
	 */
	private CommonEditPopupWindow morePopup;

	@Override
	protected void initViews() {
		super.initViews();
		this.headerBar();
		avatarImage = (RoundImageView) findViewById(R.id.avatar_image);
		avatarImage.setImageBitmap(app().getDefaultAvatar());
		headerBgImage = (ImageView) findViewById(R.id.iv_header_bg);
		genderImage = (ImageView) findViewById(R.id.gender_image);
		authImage = (ImageView) findViewById(R.id.auth_me_image);
		nicknameText = (TextView) findViewById(R.id.nickname_label);
		usernameText = (TextView) findViewById(R.id.username_label);
		exInfoText = (TextView) findViewById(R.id.my_ex_info);
		carLicenseText = (TextView) findViewById(R.id.my_car_license);
		carInfoText = (TextView) findViewById(R.id.my_car_info);

		settingNicknameText = (TextView) findViewById(R.id.setting_nickname);
		imFromText = (TextView) findViewById(R.id.setting_imfrom);

		signatureText = (TextView) findViewById(R.id.setting_signature);
		morePopup = new CommonEditPopupWindow(this);
		happyPayButton = (ImageView) findViewById(R.id.btn_happy_pay);
		moreLayout = (LinearLayout) findViewById(R.id.lin_More);
		// When the pay switch is off the pay button is hidden, though its click case below still
		// exists.
		boolean isHappyPayOpen = SysIniManager.getInstance()
				.isHappypaySwitchOn();
		if (!isHappyPayOpen) {
			showCtrl(happyPayButton, false);
		}
	}

	@Override
	public void onBackPressed() {
		if (morePopup != null && morePopup.isShowing()) {
			morePopup.dismiss();
			return;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);
		initViews();
		initEvents();
		userId = getIntent().getStringExtra("userid");

		// Falls back to a long extra; if neither extra is present, the id becomes "0".
		if (!ExtraKeys.isNotEmptyAndNotZero(userId)) {
			userId = getIntent().getLongExtra("userid", 0) + "";
		}
		// On the user's own profile neither the message button nor the add button is shown.
		if (!app().isCurrentUserId(userId)) {
			if (EM.i().isFriend(userId)) {
				View btn = findViewById(R.id.up_send_message);
				// Friends get the message button unless the caller passes SHOW_CHAT_BTN false.
				showCtrl(btn, this.getIntent().getBooleanExtra("SHOW_CHAT_BTN", true));

			} else {
				View btn = findViewById(R.id.up_add_user);
				showCtrl(btn, true);
			}
		}
		// The reply arrives in onServerResponse; onResume meanwhile draws whatever UserManager
		// already caches.
		ApiClient.getInstance().loadUserProfile(userId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshProfile();
	}

	@Override
	public void onClickEvent(View v) {
		if (v != null && ExtraKeys.isPositive(v.getId())) {
			switch (v.getId()) {
			case R.id.up_send_message: {
				ChatActivity.open(this, userId);
				break;
			}
			case R.id.up_add_user: {
				ContactAddActivity.open(this, userId);// 跳转到加好友
				break;
			}
			case R.id.btn_happy_pay: {
				// The receiver name passed on is the nickname currently displayed, which is empty
				// until the profile has loaded.
				UserPayActivity.openPayPage(this, userId, nicknameText.getText()
						.toString());
				break;
			}
			case R.id.lin_More:
				WebActivity.open(this , webUrl);
				break;
			case R.id.avatar_image: {
				// A full-size avatar needs a cached user with a non-empty avatar URL; otherwise a
				// data-error toast appears.
				TripUser user = UserManager.getUserById(userId);
				if (user != null && !TextUtils.isEmpty(user.avatarUrl)) {
					ImageShowActivity.start(this, user.avatarUrl);
				} else {
					showCustomToast(R.string.data_err);
				}
				break;
			}
            default:
                break;
			}
		}
	}

	@Override
	public void onServerResponse(BaseResult r) {
		super.onServerResponse(r);
		if (r instanceof TripAccountResponse) {
			TripAccountResponse aRes = (TripAccountResponse) r;
			if (aRes.isSuccess()) {
				if (app().isLoggedIn()) {
					// webUrl is taken from any successful account response while logged in, even
					// one for another id; the views are redrawn only when the id matches this
					// profile.
					String accont = aRes.account.userId + "";
					webUrl = aRes.account.moreUrl;
					if (accont.equals(userId)) {
						refreshProfile();
					}
				}
			}
		}
	}

	private void refreshProfile() {
		TripUser user = UserManager.getUserById(userId);
		// With no cached user only the signature is cleared; every other view keeps its previous
		// content.
		if (user == null) {
			signatureText.setText("");
			return;
		}
		headerBar().setTitle(user.getNickNameOrEmpty());
		ApiClient.createInstance().showAvatar(user.avatarUrl, avatarImage);
		if (!user.hasNickName()) {
			nicknameText.setText("");
		} else {
			nicknameText.setText(user.nickName);
		}
		usernameText.setText("车友号: " + userId);
		if (user.isMale()) {
			showCtrl(genderImage,true);
			genderImage.setImageResource(R.drawable.ic_man);
		} else if (user.isFemale()) {
            showCtrl(genderImage, true);
			genderImage.setImageResource(R.drawable.ic_woman);
		} else {
			showCtrl(genderImage, false);
		}
		showCtrl(authImage, user.isFriend());
		settingNicknameText.setText(user.getNickNameOrEmpty());
		imFromText.setText(user.from);
		// A null or empty link hides the "more" row.
		if ("".equals(webUrl) || webUrl == null) {
			showCtrl(moreLayout, false);
		} else {
			showCtrl(moreLayout, true);
		}
		// A blank background URL leaves the header image as it was.
		if (!AppUtils.isBlank(user.bgUrl)) {
			ApiClient.getInstance().showImage(user.bgUrl, headerBgImage,
					R.drawable.before_show_loading,
					R.drawable.before_show_loading);
		}
		if (user != null) {
			carLicenseText.setText(ApiClient.userCardLabel(user));
			carInfoText.setText(user.getInitials());
			// An empty signature shows the placeholder string instead of leaving the field blank.
			if(TextUtils.isEmpty(user.signature)) {
				signatureText.setText(getString(R.string.noSignature));
			}else {
				signatureText.setText(user.signature);
			}
			
		}
	}

}
