/*
 * Account info screen that sets its title and routes row clicks, opening password retrieval for
 * the update-password row and phone binding for the phone row.
 */
package com.belrovia.android.activity;

import android.os.Bundle;
import android.view.View;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.api.BaseResult;

/**
 * 
 * 账号信息
 * 
 */
public class UserInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		initViews();
	}

	@Override
	public void onServerResponse(BaseResult r) {
		super.onServerResponse(r);
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (null != headerBar()) {
			headerBar().setTitle("账号信息");
		}
	}

	@Override
	public void onClickEvent(View v) {
		// A null view, or a view whose id fails ExtraKeys.isPositive, is ignored before the
		// switch.
		if (v != null && ExtraKeys.isPositive(v.getId())) {
			switch (v.getId()) {
			case R.id.lin_update_pwd:
				startActivity(RetrievePwdActivity.class);
				break;

			case R.id.lin_tel:
				startActivity(PhoneBindActivity.class);
				break;
                default:
                    break;
			}
		}

	}

}
