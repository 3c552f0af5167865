/*
 * Lets a logged-in user join a fleet group with an account and password. The group id comes from
 * the "groupid" intent extra. When that group is cached, its nick name pre-fills the account field
 * and its display name heads the screen. The login button sends loginGroup under a loading dialog.
 * The TripOwnerInfoResult handled in onServerResponse then either caches the group and opens its
 * chat, or shows a failure toast.
 */
package com.belrovia.android.fleet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.activity.maintabs.MyActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.api.TripOwnerInfoResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.GroupCache;
import com.easemob.cdyy.activity.ChatActivity;

/**
 * 群登录
 *
 */
public class FleetLogin extends BaseActivity {

	/**
	 * Stays 0 when the intent has no "groupid" extra, and login requests then carry 0.
	 */
	long groupId = 0;
	/**
	 * 初始化视图
	 */
	@Override
	protected void initViews() {

		super.initViews();
		headerBar().setTitle("加入车队");
		
		groupId = getIntent().getLongExtra("groupid", 0);
		final TripMember group = GroupCache.getGroupById(groupId);
		if( group != null )
		{
			EditText account = (EditText) findViewById(R.id.et_fleet_account);
			account.setText(group.getNickName());
			TextView fleetName = (TextView) findViewById(R.id.tv_fleet_name);
			fleetName.setText("加入 : " + group.getDisplayName());
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// Result code 101 goes to the starting activity whenever the user backs out.
		this.setResult(101);
		super.onBackPressed();
	}
	
	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId()) {
		case R.id.btn_login:
			if (AppUtils.checkLogin()) {
				
				EditText akEditText = (EditText) this.findViewById(R.id.et_fleet_account);
				EditText pwdEditText = (EditText) this.findViewById(R.id.et_fleet_password);
				
				String account = akEditText.getText().toString().trim();
				String password = pwdEditText.getText().toString().trim();
				
				ApiClient.getInstance().loginGroup(groupId, account, password);
				this.showLoadingDialog(R.string.processing);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.bolaa.ichehi.R.layout.activity_fleet_login);
		
		// initViews must follow setContentView, since it looks up the account and name views in
		// that layout.
		initViews();
		
		if (AppUtils.checkLogin()) {
			TripUser tu = BaseApplication.getInstance().getCurrentUser();
			// A user without a display name is sent to MyActivity for basic settings, and this
			// screen stays open behind it.
			if( TextUtils.isEmpty(tu.getDisplayName()) )
			{
				BaseApplication.getInstance().showToastTextDefault("请进行基本设置");
				startActivity(new Intent(FleetLogin.this, MyActivity.class));
				
			}

		}
	}
	
	@Override
	public void onServerResponse(BaseResult r) {
		super.onServerResponse(r);
		
		if (r instanceof TripOwnerInfoResult) {
			
			TripOwnerInfoResult result = (TripOwnerInfoResult)r;
			
			dismissLoadingDialog();
			
			if (result.isSuccess()) {
				// The group is cached under its id before the chat opens, and finish removes this
				// screen so back skips it.
				GroupCache.cacheGroupWithId(result.group.id, result.group);
				ChatActivity.openGroup(this, result.group.emGroupId);
				finish();
			} else {
				this.showCustomToast("登录失败");
			}
		}
	}
	

}
