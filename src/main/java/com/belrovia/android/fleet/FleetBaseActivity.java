/*
 * Shared base for fleet screens: it sends location, login and network status messages to
 * updateStatus, opens the team map for a group id through the "groupid" extra, and registers
 * itself as the application's current activity on resume.
 */
package com.belrovia.android.fleet;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.easemob.cdyy.activity.EMSettingActivity;

public class FleetBaseActivity extends BaseActivity {
	public final void openTeamMap(long groupId) {
		Intent intent = new Intent(this, TeamMapActivity.class);
		intent.putExtra("groupid", groupId);
		this.startActivity(intent);
	}
	
	@Override
	protected void initEvents() {
	}
	
	/**
	 * A subclass that handles one of these codes itself without calling super skips updateStatus
	 * for that message.
	 */
	@Override
	protected void onHandlerMessage(Message msg) {
		switch (msg.what) {
			case MSG_LOC_STATUS:
			case MSG_LOGIN_STATUS:
			case MSG_NET_STATUS: {
				this.updateStatus();
			} break;
			
			default:
				super.onHandlerMessage(msg);
				break;
		}
	}

	@Override
	public void onClickTitleBar(View view) {
	}
	
	public void onClickTitleR1Button(View view) {
	}
	
	public void onClickTitleR2Button(View view) {
	}
	
	@Override
	public void onClickTitleRightButton(View view) {
		EMSettingActivity.open(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.updateStatus();
		BaseApplication.getInstance().setCurrentActivity(this);
	}
}
