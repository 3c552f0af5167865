/*
 * Registration screen for choosing a sex with two radio buttons, which the code keeps mutually
 * exclusive itself. Clicks on each radio and on the confirm button go to separate listener
 * classes. The reply tagged setUserSex closes the loading dialog. On success it enters the main
 * screen; on failure it shows the server's message, or a fixed text when that message is empty.
 * The header's skip button goes to the main screen at once.
 */
package com.belrovia.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.view.HeaderButtonPosition;

/**
 *  设置性别界面
 */
public class UserRegSexActivity extends BaseActivity implements ServerResponseListener {
    
	private Button okButton;
 
	RadioButton manRadio;
	RadioButton womanRadio;
	
	@Override
	protected void initEvents() {
		okButton.setOnClickListener(new RegSexConfirmClickListener(this));
		
		womanRadio.setOnClickListener(new SetWomanClickListener(this));
		manRadio.setOnClickListener(new SetManClickListener(this));		
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		okButton = (Button) this.findViewById(R.id.btnOk);

		manRadio = (RadioButton) this.findViewById(R.id.rbman);
		womanRadio = (RadioButton) this.findViewById(R.id.rbwman);		
		
		if (headerBar() != null) {
			headerBar().setTitle(R.string.app_name);
			headerBar().setRightButton(true, this.getString(R.string.skip));
			headerBar().setButtonVisible(HeaderButtonPosition.left, false);
		}
	}
	
	@Override
	public void onClickEvent(View v) {
		if (v != null && R.id.nav_text_btn == v.getId()) {
			enterMainAsRoot(this);
		}
	}
	
	/**
	 * Each of the two setters writes both radios, so exactly one is checked after either call.
	 */
	public void onClickSetMan(View v) {
		manRadio.setChecked(true);
		womanRadio.setChecked(false);
	}

	public void onClickSetWMan(View v) {
		manRadio.setChecked(false);
		womanRadio.setChecked(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_sex);
		// initViews must run first, because initEvents attaches listeners to the buttons that
		// initViews looks up.
		initViews();
		initEvents();
	}
	
	@Override
	public void onServerResponse(BaseResult result) {
		super.onServerResponse(result);
		if (result instanceof TripRequestResult) {
			TripRequestResult tnr = (TripRequestResult)result;
			// A reply of another type or with another tag reaches only the base handler.
			if ("setUserSex".equals(tnr.getExtraMessage())) {
				dismissLoadingDialog();
				if (tnr.isSuccess()) {
					showCustomToast("设定成功");
					enterMainAsRoot(this);
				} else {
					// A non-empty server message is shown instead of the fixed failure text.
					if (!TextUtils.isEmpty(tnr.getRetMsg())) {
						showCustomToast(tnr.getRetMsg());				
					} else {
						showCustomToast("设定失败");
					}
				}
			}
		}
	}
}
