/*
 * Binds a phone number by SMS code: the send button asks for a code for the typed number, and the
 * bind button passes number and code to TripCacheManager. The last successful send is kept in
 * static fields, so it outlives this screen within the same process. initViews refills the number
 * from it, and onClick uses it to throttle resends and to require the same number when binding.
 * Replies arrive in onServerResponse, which records a send and, on a successful bind, refreshes
 * the friend count and closes the screen.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripNumberResponse;
import com.belrovia.android.api.TripRemoveResponse;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.util.TripCacheManager;

public class PhoneBindActivity extends BaseActivity implements View.OnClickListener {
	
	public static void start(Context context) {
		Intent intent = new Intent(context, PhoneBindActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Static and shared by every instance; set only after a successful send reply.
	 */
	public static String sentPhone = null;
	public static Long sentTime = null;
	/**
	 * Holds the number field of the last successful send reply.
	 */
	public static String sentCode = "";
	
	private EditText phoneInput;
	private EditText codeInput;
	private Button sendCodeButton;
	private Button bindButton;
	
	@Override
	protected void initViews() {
		super.initViews();
		
		if (this.headerBar() != null) {
			this.headerBar().setTitle((CharSequence) "绑定手机号");
		}
		
		this.sendCodeButton = (Button) this.findViewById(R.id.btn_code);
		this.bindButton = (Button) this.findViewById(R.id.btn_bind_tel);
		
		this.phoneInput = (EditText) this.findViewById(R.id.edt_tel);
		this.codeInput = (EditText) this.findViewById(R.id.edt_code);
		
		if (sentPhone != null) {
			this.phoneInput.setText(sentPhone);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_code:
			int length = this.phoneInput.getText().toString().length();
			// Only the length is checked: fewer than 11 characters is refused, while 11 or more,
			// digits or not, goes on to the throttle check.
			if (11 > length) {
				this.showCustomToast("手机号填写不正确");
			} else if (sentTime == null || TimeUtils.isExpired(sentTime.longValue(), 60L) ){
				this.showLoadingDialog();
				ApiClient.getInstance()
					.sendSms(this.phoneInput.getText().toString());
			} else {					
				this.showCustomToast("请勿频繁操作");
			}
			break;
		case R.id.btn_bind_tel:
			String phone = this.phoneInput.getText().toString();
			String code = this.codeInput.getText().toString();
			if (AppUtils.isBlank(phone)) {
				this.showCustomToast("手机号不能为空");
			} else if (AppUtils.isBlank(code)) {
				this.showCustomToast("验证码不能为空");
			} else if (!phone.equals(sentPhone)) {
				this.showCustomToast("绑定失败！请重新获取验证码");
			} else {
				this.showLoadingDialog();
				// The loading dialog is dismissed when the bind reply arrives.
				TripCacheManager.getInstance()
					.saveTripKeyValue(this.phoneInput.getText().toString(), this.codeInput.getText().toString());
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_bind);
		this.initViews();
		this.sendCodeButton.setOnClickListener(this);
		this.bindButton.setOnClickListener(this);
	}
	
	@Override
	public void onServerResponse(BaseResult baseResponse) {
		super.onServerResponse(baseResponse);
		if (baseResponse instanceof TripNumberResponse) {
			TripNumberResponse codeResponse = (TripNumberResponse) baseResponse;
			this.dismissLoadingDialog();
			this.showResMsg(codeResponse, "发送成功！请查收短信", "发送失败");
			if (codeResponse.isSuccess()) {
				// The number is read from the input when the reply arrives, so an edit made while
				// the request runs is what gets recorded.
				sentPhone = this.phoneInput.getText().toString();
				sentCode = codeResponse.number;
				sentTime = System.currentTimeMillis();
			}
		}
		if (baseResponse instanceof TripRemoveResponse) {
			TripRemoveResponse bindResponse = (TripRemoveResponse) baseResponse;
			this.dismissLoadingDialog();
			this.showResMsg(bindResponse, "绑定成功", "绑定失败");
			// On a successful bind the friend count is reloaded for the current user and the
			// screen finishes; a failure keeps it open.
			if (bindResponse.isSuccess()) {
				ApiClient.getInstance().loadFriendCount(app().getInstance().getCurrentUserId());
				this.finish();
			}
		}
	}
}
