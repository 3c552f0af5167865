/*
 * Main settings menu that routes taps to sub-screens and actions through listener objects, each
 * built with this activity when the activity is constructed. initViews locates the rows and the
 * login button. initEvents must run after it, because it attaches those listeners to the located
 * views. Password changes go through SimpleEditActivity with a callback, and onServerResponse
 * handles the LocTrackClear and UserEditPassword results.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.view.HeaderButtonPosition;

public class SettingActivity extends BaseActivity {
	private LinearLayout settingLayout, mapLayout, clearLayout, blacklistLayout, locationLayout;
	private Button loginButton;

	/**
	 * Written to preferences when a UserEditPassword result arrives; this class never assigns it.
	 */
	String password;

	/**
	 * Created when the activity object is constructed, before any view exists, so they are only
	 * attached later in initEvents.
	 */
	private View.OnClickListener settingClickListener = new SettingEmChatListener(this);
	private View.OnClickListener mapClickListener = new SettingOfflineMapListener(this);
	private View.OnClickListener locationClickListener = new SettingLocationListener(this);
	private View.OnClickListener clearClickListener = new SettingUpdateListener(this);
	private View.OnClickListener loginClickListener = new SettingLogoutListener(this);
	private View.OnClickListener blacklistClickListener = new SettingBlacklistListener(this);

	public static void start(Context context) {
		context.startActivity(new Intent(context, SettingActivity.class));
	}

	@Override
	protected void initEvents() {
		settingLayout.setOnClickListener(settingClickListener);
		mapLayout.setOnClickListener(mapClickListener);
		clearLayout.setOnClickListener(clearClickListener);
		loginButton.setOnClickListener(loginClickListener);
		blacklistLayout.setOnClickListener(blacklistClickListener);
		locationLayout.setOnClickListener(locationClickListener);
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (headerBar() != null) {
			headerBar().setButtonVisible(HeaderButtonPosition.left, true);
			headerBar().setTitle((CharSequence) "设定");
		}

		settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
		mapLayout = (LinearLayout) findViewById(R.id.ll_map);
		clearLayout = (LinearLayout) findViewById(R.id.ll_clear);
		blacklistLayout = (LinearLayout) findViewById(R.id.ll_blacklist);
		locationLayout = (LinearLayout) findViewById(R.id.ll_setLocation);
		loginButton = (Button) findViewById(R.id.setting_login);
		
		// The version label is optional in the layout; when present it shows "V" plus the version
		// name.
		TextView verText = (TextView)this.findViewById(R.id.my_verion);
		if(verText != null) {
			verText.setText("V" + ApiClient.appVersionName());
		}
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

		// Registering the callback after start() still works, because the editor reads the static
		// callback only when its confirm button is pressed. Its onDestroy clears the callback, so
		// it must be set again for every launch.
		SimpleEditActivity.start(this, "修改密码", "", 8);
		SimpleEditActivity.setCallback(new SettingPasswordInputCallback(this));
	}

	public void onClickDownNewVersion(View view) {
		openSpecial(this, 10, ApiConfig.getDownloadUrl());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_main);
		initViews();
		initEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onServerResponse(BaseResult result) {
		super.onServerResponse(result);
		if (result instanceof TripRequestResult) {
			TripRequestResult requestResult = (TripRequestResult) result;
			// LocTrackClear ends its loading dialog and shows a completion message; passing null
			// for the failure text leaves that case to showResMsg.
			if (requestResult.getExtraMessage().equals("LocTrackClear")) {
				this.dismissLoadingDialog();
				showResMsg(requestResult, "清除完毕", null);
			} else if (requestResult.getExtraMessage().equals("UserEditPassword")) {
				// Stores the password field as it is, without checking whether the result
				// succeeded.
				AppPrefs.instance().put("password", password);
			}
		}
	}

}
