/*
 * Shows and edits account settings for the signed-in user: mobile number, email, password, a
 * location-secrecy flag, a text-only option and a join-policy checkbox, plus the app version and
 * optional extra links. Each edit handler first requires a network connection and a login. It then
 * sends a request through ApiClient.loadUserTrackFlow, tagged with a name such as
 * "UserEditLocSecret". onServerResponse matches results by that tag and, on success, copies the
 * pending newMobile, newEmail, newAop or newPassword value into the cached user or the stored
 * password, then calls refreshSettings to redraw. refreshSettings needs initViews to have run
 * first, because it reads the view fields.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripJoinPolicy;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.popupwindow.CommonEditPopupWindow;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.view.HeaderButtonPosition;

public class Setting2Activity extends BaseActivity {

	private TextView mobileText, emailText, downloadText;
	private CheckBox locSecretBox, noImageBox, aopBox;

	/**
	 * One popup is shared by the email, mobile and password editors. It is created in initViews,
	 * and the back key dismisses it before leaving the screen.
	 */
	CommonEditPopupWindow popup;

	/**
	 * These values wait for a server confirmation, and onServerResponse applies them only when the
	 * matching tag succeeds. Within this class only newAop is assigned, in onClickAop.
	 */
	String newMobile, newEmail, newPassword;
	int newAop;

	/**
	 * Redraws every control from the cached user and ApiConfig, so it runs on create, on resume
	 * and after each successful save. When no user is logged in, the mobile and email texts are
	 * cleared and the location box is unchecked, while the join-policy box keeps whatever state it
	 * had.
	 */
	private void refreshSettings() {
		if (app().isLoggedIn()) {
			// The box is checked only when the stored searchable value equals the ordinal of
			// TripJoinPolicy.allow; any other value, including refuse, leaves it unchecked.
			aopBox.setChecked(app().getCurrentUser().searchable == ApiClient.commandOrdinal(TripJoinPolicy.allow));
		}
		if (mApplication.isLoggedIn()) {
			mobileText.setText(mApplication.getCurrentUser().mobile);
			emailText.setText(mApplication.getCurrentUser().email);
			locSecretBox.setChecked(app().getCurrentUser().locSecret == 1);
		} else {
			mobileText.setText("");
			emailText.setText("");
			locSecretBox.setChecked(false);
		}

		// Falls back to "V" plus the installed version name when the config has no version text,
		// so a version name of 2.1 shows as V2.1.
		if (TextUtils.isEmpty(ApiConfig.getVersion())) {
			downloadText.setText("V" + ApiClient.appVersionName());
		} else {
			downloadText.setText(ApiConfig.getVersion());
		}

		noImageBox.setChecked(ApiConfig.isEnhanced());

		// These rows are only ever shown here, never hidden, so once a flag has been seen enabled
		// the row stays visible for the life of the screen.
		if (ApiConfig.isNoImageEnabled()) {
			findViewById(R.id.setting_noimage_layout).setVisibility(View.VISIBLE);
		}
		if (ApiConfig.isAopEnabled()) {
			findViewById(R.id.setting_aop_layout).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (headerBar() != null) {
			headerBar().setButtonVisible(HeaderButtonPosition.left, true);
			headerBar().setTitle((CharSequence) "更多设定");
		}

		mobileText = (TextView) findViewById(R.id.setting_mobile);
		emailText = (TextView) findViewById(R.id.setting_email);
		locSecretBox = (CheckBox) findViewById(R.id.setting_locsecret);
		noImageBox = (CheckBox) findViewById(R.id.setting_noimage);
		aopBox = (CheckBox) findViewById(R.id.setting_aop);
		downloadText = (TextView) findViewById(R.id.setting_download);
		popup = new CommonEditPopupWindow(this);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open editor popup, and only leaves the screen when none is showing.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	public void onClickAdminClear(View view) {
		ConfirmDialog dialog = new ConfirmDialog(this, "提示", "确认清空缓存并退出？", "是", "否 ", new SettingLogoutDialogListener(this));
		dialog.show();
	}

	/**
	 * Reads the checkbox's current state and sends its TripJoinPolicy ordinal as the other_pub
	 * property. It keeps the same number in newAop, so the cached user's searchable field is
	 * updated once the UserEdit_AOP response succeeds.
	 */
	public void onClickAop(View view) {
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
			return;
		}

		if (!app().isLoggedIn()) {
			showCustomToast(R.string.net_tologin);
			return;
		}

		TripJoinPolicy value = aopBox.isChecked() ? TripJoinPolicy.allow : TripJoinPolicy.refuse;
		int policyValue = ApiClient.createInstance().commandOrdinal(value);
		newAop = policyValue;
		final ApiRequest request = new ApiRequest(ApiClient.createInstance(), "UserEdit");
		request.put("value", policyValue);
		request.put("property", "other_pub");
		ApiClient.createInstance().loadUserTrackFlow("UserEdit_AOP", request.build(), ApiClient.createInstance().nextRequestId());
	}

	public void onClickChangeEmail(View view) {
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
			return;
		}

		if (!mApplication.isLoggedIn()) {
			showCustomToast(R.string.net_tologin);
			return;
		}

		// Prefills the shared popup with the current email and hands the edit to
		// SettingEmailListener; the 16 is passed to showEditor unchanged.
		popup.setText(mApplication.getCurrentUser().email);
		popup.showEditor(view, "修改电子邮件", 16, new SettingEmailListener(this));
	}

	public void onClickChangeMobile(View view) {
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
			return;
		}

		if (!mApplication.isLoggedIn()) {
			showCustomToast(R.string.net_tologin);
			return;
		}

		popup.setText(mApplication.getCurrentUser().mobile);
		popup.showEditor(view, "修改手机号", 16, new SettingMobileListener(this));
	}

	public void onClickChangePassword(View view) {
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
			return;
		}

		if (!mApplication.isLoggedIn()) {
			showCustomToast(R.string.net_tologin);
			return;
		}

		// The password editor always starts empty rather than showing a stored value.
		popup.setText("");
		popup.showEditor(view, "修改密码", 8, new SettingPasswordListener(this));
	}

	/**
	 * Always copies the download link first. It then compares the installed version code with
	 * ApiConfig.getMode(): at or above it, only a tip is shown; below it, the download URL is
	 * opened in an external viewer. For example, version code 12 against a mode of 15 takes the
	 * second branch.
	 */
	public void onClickDownload(View view) {
		AppUtils.copyDownloadLink(this, false);
		if (ApiClient.createInstance().getAppVersionCode() >= ApiConfig.getMode()) {
			showCustomToast(R.string.download_tips1, Toast.LENGTH_LONG);
		} else {
			showCustomToast(R.string.download_tips2, Toast.LENGTH_LONG);

			Uri uri = Uri.parse(ApiConfig.getDownloadUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	public void onClickLocSecret(View view) {
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
			return;
		}

		if (!mApplication.isLoggedIn()) {
			showCustomToast(R.string.net_tologin);
			return;
		}

		// Unlike the other edits, the new flag is written into the cached user before the request
		// is sent, so the UserEditLocSecret response has no field of its own to update.
		int value = locSecretBox.isChecked() ? 1 : 0;
		app().getCurrentUser().locSecret = value;
		final ApiRequest request = new ApiRequest(ApiClient.createInstance(), "UserEdit");
		request.put("property", "locsecret");
		request.put("value", value);
		ApiClient.createInstance().loadUserTrackFlow("UserEditLocSecret", request.build(), ApiClient.createInstance().nextRequestId());
	}

	public void onClickMyMore(View view) {
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
			return;
		}
		// An empty URL only shows a notice. A URL starting with http, checked without regard to
		// case, opens in an external viewer. Anything else is treated as a path on the site, so
		// "/help" opens ApiClient.getSiteUrl() followed by "/help" inside WebActivity.
		final String urlStr = ApiConfig.getMiUrl();
		if (TextUtils.isEmpty(urlStr)) {
			showCustomToast("暂无信息");
		} else {
			String actionUrl = urlStr.toLowerCase();
			if (actionUrl.indexOf("http") == 0) {
				Uri uri = Uri.parse(urlStr);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			} else {
				String url = ApiClient.getSiteUrl() + urlStr;
				WebActivity.open(this, url);
			}
		}
	}

	public void onClickNoImage(View view) {
		if (!ApiClient.createInstance().isNetworkAvailable()) {
			showCustomToast(R.string.net_weak);
			return;
		}

		if (!app().isLoggedIn()) {
			showCustomToast(R.string.net_tologin);
			return;
		}

		// Applies the choice locally, to the config flag and to the PREFS_ONLY_TEXT preference as
		// 1 or 0, before telling the server.
		ApiConfig.setDebug(noImageBox.isChecked());
		AppPrefs.instance().put("PREFS_ONLY_TEXT", noImageBox.isChecked() ? 1 : 0);

		final ApiRequest request = new ApiRequest(ApiClient.createInstance(), "UserOptionOnlyText");
		request.put("value", noImageBox.isChecked() ? 1 : 0);
		ApiClient.createInstance().loadUserTrackFlow("UserOptionOnlyText", request.build(), ApiClient.createInstance().nextRequestId());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// initViews must run before refreshSettings, which dereferences the view fields.
		// refreshSettings runs again in onResume, so the first start draws the screen twice.
		initViews();
		initEvents();
		refreshSettings();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshSettings();
	}

	@Override
	public void onServerResponse(BaseResult result) {
		super.onServerResponse(result);
		// A successful config result redraws the screen, since the version text and the feature
		// flags come from ApiConfig.
		if (result instanceof ApiConfig) {
			if (((ApiConfig) result).isSuccess()) {
				refreshSettings();
			}
		} else if (result instanceof TripRequestResult) {
			TripRequestResult requestResult = (TripRequestResult) result;
			// Results whose tag is not one of this screen's six requests are ignored here, before
			// the loading dialog is touched.
			if (!requestResult.getExtraMessage().equals("UserEditPassword") && !requestResult.getExtraMessage().equals("UserEditMobile")
					&& !requestResult.getExtraMessage().equals("UserEditEmail") && !requestResult.getExtraMessage().equals("UserOptionOnlyText")
					&& !requestResult.getExtraMessage().equals("UserEdit_AOP") && !requestResult.getExtraMessage().equals("UserEditLocSecret"))
				return;
			this.dismissLoadingDialog();
			if (requestResult.isSuccess()) {
				TripUser user = app().getCurrentUser();
				// With no cached user the method returns before showResMsg, so no save message is
				// shown.
				if (user == null)
					return;
				if (requestResult.getExtraMessage().equals("UserEditMobile")) {
					user.mobile = newMobile;
				} else if (requestResult.getExtraMessage().equals("UserEditEmail")) {
					user.email = newEmail;
				} else if (requestResult.getExtraMessage().equals("UserEdit_AOP")) {
					user.searchable = newAop;
				} else if (requestResult.getExtraMessage().equals("UserEditPassword")) {
					app().setPassword(newPassword);
					AppPrefs.instance().put("password", newPassword);
				}
				// Redraws after any successful tag. UserOptionOnlyText and UserEditLocSecret need
				// no branch above, because their state was stored before sending.
				this.refreshSettings();
			}
			// Shows the success or the failure text for every matching result, depending on its
			// outcome.
			showResMsg(requestResult, "保存成功", "保存失败");
		}
	}
}
