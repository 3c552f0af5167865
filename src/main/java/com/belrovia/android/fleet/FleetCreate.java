/*
 * Screen that collects a group account, name and password and asks the server to create the group.
 * initViews prefills the name from the current user's nickname. The create button checks login and
 * a non-empty name, sends a "GroupCreate" request and shows a loading dialog. onServerResponse
 * then handles a TripJoinResult: it dismisses the dialog and either opens the new group and
 * finishes, or shows a failure message.
 */
package com.belrovia.android.fleet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripJoinResult;
import com.belrovia.android.util.AppUtils;

import java.util.Random;

public class FleetCreate extends BaseActivity {
	EditText accountInput;
	EditText nameInput;

	@Override
	protected void initViews() {
		super.initViews();
		headerBar().setTitle("创建车队");

		accountInput = (EditText) findViewById(R.id.et_fleet_account);
		nameInput = (EditText) findViewById(R.id.et_fleet_name);

		// nextInt(100) yields 0 to 99, so a nickname "abc" gives a default such as "abc-42".
		int rnd = new Random().nextInt(100);
		nameInput.setText(app().getCurrentUser().nickName + "-" + rnd);
	}

	@Override
	public void onBackPressed() {
		// Result code 101 is set before the default back handling, so the caller receives it when
		// this screen is backed out of.
		setResult(101);
		super.onBackPressed();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.btn_fleet_create:
				if (AppUtils.checkLogin()) {
					EditText psInput = (EditText) findViewById(R.id.et_fleet_password);
					String account = accountInput.getText().toString().trim(), password = psInput.getText().toString().trim(), name = nameInput.getText()
							.toString().trim();
					// Only the name is required. Account and password may be sent as empty strings
					// after trimming.
					if (TextUtils.isEmpty(name)) {
						showCustomToast("请输入名称");
						return;
					}
					ApiClient.getInstance().createGroup("GroupCreate", account, name, password);
					showLoadingDialog(R.string.processing);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fleet_create);
		initViews();
	}

	@Override
	public void onServerResponse(BaseResult response) {
		super.onServerResponse(response);
		// Any TripJoinResult is handled, whatever its extra message. The loading dialog is
		// dismissed on both success and failure.
		if (response instanceof TripJoinResult) {
			TripJoinResult jr = (TripJoinResult) response;
			dismissLoadingDialog();
			if (jr.isSuccess()) {
				openFleet(jr.group.id);
				finish();
			} else {
				showResMsg(jr, null, "创建失败");
			}
		}
	}

}
